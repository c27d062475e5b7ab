package cn.jalsavan.haimaotong.beans;

/**
 * The user as getMyInfo answers it (addAddress and editAddress answer the same): the profile
 * fields that MyDataActivity shows; sex is "0" for male, "1" for female; rolename lists the
 * role titles.
 */
public class MyInfo {

    private String uname;
    private String nickname;
    private String age;
    private String sex;
    private String rolename;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
