/*
 * A bean filled through its setters in two levels. Data holds six recharge values as Strings and
 * four Notify objects for questions, redbag, game_notice and card. Each Notify pairs its
 * red_point_open flag with a notify_id. Every value is text, so a check on a flag compares
 * strings, and any object that was never set stays null.
 */
package com.cs.csgamesdk.http.response;

/**
 * Answer of /user/notify: recharge switches and the red dots of the float menu.
 */
public class UserNotifyResponse extends Response {

    /**
     * Stays null until setData runs, and each Notify inside may be null too, so a caller checks
     * both levels before reading a flag.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The plain and qq recharge fields are not symmetric: both have a notify id and a vip
         * switch, but recharge_notify_open and recharge_vip_url have no qq counterpart.
         */
        private String recharge_notify_id;
        private String recharge_notify_open;
        private String recharge_vip_open;
        /**
         * Kept exactly as the answer gave it; nothing here checks its form.
         */
        private String recharge_vip_url;
        private String recharge_qq_notify_id;
        private String recharge_qq_vip_open;
        /**
         * All four entries share the Notify type, so one piece of red-dot code can read any of
         * them.
         */
        private Notify questions;
        private Notify redbag;
        private Notify game_notice;
        private Notify card;

        public String getRecharge_notify_id() {
            return recharge_notify_id;
        }

        public void setRecharge_notify_id(String recharge_notify_id) {
            this.recharge_notify_id = recharge_notify_id;
        }

        public String getRecharge_notify_open() {
            return recharge_notify_open;
        }

        public void setRecharge_notify_open(String recharge_notify_open) {
            this.recharge_notify_open = recharge_notify_open;
        }

        public String getRecharge_vip_open() {
            return recharge_vip_open;
        }

        public void setRecharge_vip_open(String recharge_vip_open) {
            this.recharge_vip_open = recharge_vip_open;
        }

        public String getRecharge_vip_url() {
            return recharge_vip_url;
        }

        public void setRecharge_vip_url(String recharge_vip_url) {
            this.recharge_vip_url = recharge_vip_url;
        }

        public String getRecharge_qq_notify_id() {
            return recharge_qq_notify_id;
        }

        public void setRecharge_qq_notify_id(String recharge_qq_notify_id) {
            this.recharge_qq_notify_id = recharge_qq_notify_id;
        }

        public String getRecharge_qq_vip_open() {
            return recharge_qq_vip_open;
        }

        public void setRecharge_qq_vip_open(String recharge_qq_vip_open) {
            this.recharge_qq_vip_open = recharge_qq_vip_open;
        }

        public Notify getQuestions() {
            return questions;
        }

        public void setQuestions(Notify questions) {
            this.questions = questions;
        }

        public Notify getRedbag() {
            return redbag;
        }

        public void setRedbag(Notify redbag) {
            this.redbag = redbag;
        }

        public Notify getGame_notice() {
            return game_notice;
        }

        public void setGame_notice(Notify game_notice) {
            this.game_notice = game_notice;
        }

        public Notify getCard() {
            return card;
        }

        public void setCard(Notify card) {
            this.card = card;
        }
    }

    /** One float-menu entry's red dot: red_point_open "1" = shown. */
    public static class Notify {

        private String red_point_open;
        /**
         * Carried next to the flag as text and never parsed here.
         */
        private String notify_id;

        public String getRed_point_open() {
            return red_point_open;
        }

        public void setRed_point_open(String red_point_open) {
            this.red_point_open = red_point_open;
        }

        public String getNotify_id() {
            return notify_id;
        }

        public void setNotify_id(String notify_id) {
            this.notify_id = notify_id;
        }
    }
}
