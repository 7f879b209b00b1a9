/*
 * Models one recognition result as a tree of plain objects: a return code and recognized text at
 * the top, an optional Answer with reply text, a Data wrapper around Result entries, and a list of
 * Semantic entries whose Slot items carry a name, a raw value and a normalized value. Every field
 * has a getter and setter and is stored by reference, so readers walk the tree themselves and
 * check each level for null.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.newinterface;

import java.util.List;

// 语音语义识别结果 (rc 0 为识别成功)
public class MedicineSearchBean {
    private int rc;
    private String text;
    private String service;
    private Answer answer;
    private Data data;
    private List<Semantic> semantic;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public List<Semantic> getSemantic() {
        return semantic;
    }

    public void setSemantic(List<Semantic> semantic) {
        this.semantic = semantic;
    }

    /**
     * Only carries reply text, which is null when no answer text was set.
     */
    public static class Answer {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * One intent string with its slots; slots stays null when none were set, so check it before
     * looping.
     */
    public static class Semantic {
        private String intent;
        private List<Slot> slots;

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public List<Slot> getSlots() {
            return slots;
        }

        public void setSlots(List<Slot> slots) {
            this.slots = slots;
        }
    }

    public static class Slot {
        private String name;
        private String value;
        /**
         * Stored separately from value; the two may differ, and neither is derived from the other
         * here.
         */
        private String normValue;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getNormValue() {
            return normValue;
        }

        public void setNormValue(String normValue) {
            this.normValue = normValue;
        }
    }
}
