package com.cydavia.buxi.user.chat.twilio;

/**
 * JSON attributes of one chat message: {"sender": {"type": 1, "name": {"ko": "", "en": ""},
 * "photo": ""}}. Field names are the JSON keys (Gson and Jackson both map fields). A new or
 * partly parsed instance always has a sender with a name, so the getter chains never hit null.
 */
public class MessageAttribute {
    private Sender sender = new Sender();

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public static class Sender {
        /**
         * 0 admin (cs), 1 user, 2 driver; also the chat row's view type. -1 when unknown.
         */
        private int type = -1;
        private Name name = new Name();
        /**
         * Profile photo path, "" when none.
         */
        private String photo = "";

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Name getName() {
            return name;
        }

        public void setName(Name name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * The sender's display name in Korean and in English.
         */
        public static class Name {
            private String ko;
            private String en;

            public Name() {
            }

            public Name(String ko, String en) {
                this.ko = ko;
                this.en = en;
            }

            public String getKo() {
                return ko;
            }

            public String getEn() {
                return en;
            }
        }
    }
}
