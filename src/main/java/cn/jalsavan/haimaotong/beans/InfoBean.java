package cn.jalsavan.haimaotong.beans;

/**
 * The profile returned by getInfo; uinfo holds the signed-in user's own data.
 */
public class InfoBean {

    private UinfoBean uinfo;

    public UinfoBean getUinfo() {
        return uinfo;
    }

    public void setUinfo(UinfoBean uinfo) {
        this.uinfo = uinfo;
    }

    /**
     * The user's nickname, photo address and certification flag.
     */
    public static class UinfoBean {

        private String nickname;
        private String photo;
        private String flag;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
