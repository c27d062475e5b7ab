/*
 * Holds a single nested object of sixteen int counters, one per category name such as goods, oil
 * or news. The outer class only wraps that object through getList and setList, so callers read a
 * count by calling getList() and then a counter getter, checking the first result for null.
 */
package cn.jalsavan.haimaotong.beans;

public class Countbean {


    /**
     * Despite its name this is one ListBean, not a collection; it stays null until setList is
     * called, and getList returns the same reference that was stored.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * Replaces the stored object outright; counters on a previous ListBean are not merged in.
     */
    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Declared static so it can be created without an enclosing Countbean instance.
     */
    public static class ListBean {

        /**
         * Every counter is a primitive int, so one never set reads as 0 rather than null, and a
         * missing count cannot be told apart from a real zero.
         */
        private int goods;
        private int saildate;
        private int oil;
        private int bulk;
        private int shiptrade;
        private int shiprent;
        private int law;
        private int fittings;
        private int fuel;
        private int recruit;
        private int cartage;
        private int build;
        private int other;
        private int insurance;
        private int finance;
        private int news;

        public int getGoods() {
            return goods;
        }

        public void setGoods(int goods) {
            this.goods = goods;
        }

        public int getSaildate() {
            return saildate;
        }

        public void setSaildate(int saildate) {
            this.saildate = saildate;
        }

        public int getOil() {
            return oil;
        }

        public void setOil(int oil) {
            this.oil = oil;
        }

        public int getBulk() {
            return bulk;
        }

        public void setBulk(int bulk) {
            this.bulk = bulk;
        }

        public int getShiptrade() {
            return shiptrade;
        }

        public void setShiptrade(int shiptrade) {
            this.shiptrade = shiptrade;
        }

        public int getShiprent() {
            return shiprent;
        }

        public void setShiprent(int shiprent) {
            this.shiprent = shiprent;
        }

        public int getLaw() {
            return law;
        }

        public void setLaw(int law) {
            this.law = law;
        }

        public int getFittings() {
            return fittings;
        }

        public void setFittings(int fittings) {
            this.fittings = fittings;
        }

        public int getFuel() {
            return fuel;
        }

        public void setFuel(int fuel) {
            this.fuel = fuel;
        }

        public int getRecruit() {
            return recruit;
        }

        public void setRecruit(int recruit) {
            this.recruit = recruit;
        }

        public int getCartage() {
            return cartage;
        }

        public void setCartage(int cartage) {
            this.cartage = cartage;
        }

        public int getBuild() {
            return build;
        }

        public void setBuild(int build) {
            this.build = build;
        }

        public int getOther() {
            return other;
        }

        public void setOther(int other) {
            this.other = other;
        }

        public int getInsurance() {
            return insurance;
        }

        public void setInsurance(int insurance) {
            this.insurance = insurance;
        }

        public int getFinance() {
            return finance;
        }

        public void setFinance(int finance) {
            this.finance = finance;
        }

        public int getNews() {
            return news;
        }

        public void setNews(int news) {
            this.news = news;
        }
    }
}
