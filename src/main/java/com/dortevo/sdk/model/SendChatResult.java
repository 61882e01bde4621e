/*
 * Holds a response that wraps one nested ChatDto record, read and written only through plain
 * getters and setters with no checks or derived values. ChatDto is a flat bean of string, int and
 * long fields. Nothing here fills in defaults, so its int and long fields read 0 and its string
 * fields read null until they are set.
 */
package com.dortevo.sdk.model;

public class SendChatResult extends ResponseItem {
    /**
     * Null until setChatDto runs. The getter returns the same stored instance, so any change made
     * through it shows to every holder of this result.
     */
    private ChatDto chatDto;

    public ChatDto getChatDto() {
        return chatDto;
    }

    public void setChatDto(ChatDto chatDto) {
        this.chatDto = chatDto;
    }

    /**
     * Static nested, so it can be created without an outer SendChatResult instance. Its implicit
     * no-arg constructor and public setters allow bean-style filling one field at a time.
     */
    public static final class ChatDto {
        private String chatId;
        private String tm;
        private int itp;
        private String wds;
        private String src;
        private int state;
        private int index;
        /**
         * The only long field; every other numeric field here is an int.
         */
        private long curcs;
        private String cmpcd;
        private String curcsCode;
        private int flag;
        private int st;
        private String nodeId;
        private String seId;

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getTm() {
            return tm;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public int getItp() {
            return itp;
        }

        public void setItp(int itp) {
            this.itp = itp;
        }

        public String getWds() {
            return wds;
        }

        public void setWds(String wds) {
            this.wds = wds;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public long getCurcs() {
            return curcs;
        }

        public void setCurcs(long curcs) {
            this.curcs = curcs;
        }

        public String getCmpcd() {
            return cmpcd;
        }

        public void setCmpcd(String cmpcd) {
            this.cmpcd = cmpcd;
        }

        public String getCurcsCode() {
            return curcsCode;
        }

        public void setCurcsCode(String curcsCode) {
            this.curcsCode = curcsCode;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getSeId() {
            return seId;
        }

        public void setSeId(String seId) {
            this.seId = seId;
        }
    }

}
