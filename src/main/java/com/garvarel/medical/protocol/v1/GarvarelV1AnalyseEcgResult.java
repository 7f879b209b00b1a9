/*
 * Holds the outcome of a V1 ECG analysis: a success or failure state, heart rate, interval and
 * duration measures, axes, voltage values and up to ten result codes. The constructor tags the
 * frame with the analysis-result header ID, and getLength reports the fixed length of 102 used
 * when the header is initialised. Each field is a plain value read and written through accessors,
 * except the result slots, which start at -1.
 */
package com.garvarel.medical.protocol.v1;

public class GarvarelV1AnalyseEcgResult extends GarvarelV1BaseFrame {
        /**
         * Returned by getLength, which initHeader copies into the header's length field.
         */
        public static final short GARVAREL_V1_ANALYSE_ECG_RESULT_LEN = 102;
        public static final byte GARVAREL_V1_ANALYSE_ECG_SUCCESS = 0;
        public static final byte GARVAREL_V1_ANALYSE_ECG_FAILED = 1;

        /**
         * Meant to hold GARVAREL_V1_ANALYSE_ECG_SUCCESS or GARVAREL_V1_ANALYSE_ECG_FAILED; the
         * setter stores any byte unchecked.
         */
        private byte state;
        private int hr;
        private int pRInterval;
        private int qRSDuration;
        private int pWidth;
        private int qTd;
        private int qTc;
        private byte bPExist;
        /**
         * Fixed at ten slots; the constructor fills them with -1, so a slot never written still
         * reads -1.
         */
        private int[] result = new int[10];
        private int rv5, sv1, rv5sv1;
        private int pAxis;
        private int qRSAxis;
        private int tAxis;

        public int getRv5() {
            return rv5;
        }

        public int getpRInterval() {
            return pRInterval;
        }

        public void setpRInterval(int pRInterval) {
            this.pRInterval = pRInterval;
        }

        public int getqRSDuration() {
            return qRSDuration;
        }

        public void setqRSDuration(int qRSDuration) {
            this.qRSDuration = qRSDuration;
        }

        public int getpWidth() {
            return pWidth;
        }

        public void setpWidth(int pWidth) {
            this.pWidth = pWidth;
        }

        public int getqTd() {
            return qTd;
        }

        public void setqTd(int qTd) {
            this.qTd = qTd;
        }

        public int getqTc() {
            return qTc;
        }

        public void setqTc(int qTc) {
            this.qTc = qTc;
        }

        public byte getbPExist() {
            return bPExist;
        }

        public void setbPExist(byte bPExist) {
            this.bPExist = bPExist;
        }

        /**
         * Returns the internal array itself, so writes by the caller change this frame.
         */
        public int[] getResult() {
            return result;
        }

        public int getResultSize() {
            return result.length;
        }

        /**
         * Copies into the existing ten slots. A shorter source leaves the later slots unchanged, a
         * longer one makes System.arraycopy throw IndexOutOfBoundsException, and null throws
         * NullPointerException.
         */
        public void setResult(int[] result) {
            System.arraycopy(result, 0, this.result, 0, result.length);
        }

        /**
         * Indexes outside 0 to 9 are ignored without error, e.g. setResult(10, 5) changes nothing.
         */
        public void setResult(int index, int result) {
            if (index >= 0 && index <= 9) {
                this.result[index] = result;
            }
        }

        public void setRv5(int rv5) {
            this.rv5 = rv5;
        }

        public int getSv1() {
            return sv1;
        }

        public void setSv1(int sv1) {
            this.sv1 = sv1;
        }

        public int getRv5sv1() {
            return rv5sv1;
        }

        public void setRv5sv1(int rv5sv1) {
            this.rv5sv1 = rv5sv1;
        }

        public int getHr() {
            return hr;
        }

        public void setHr(int hr) {
            this.hr = hr;
        }

        public GarvarelV1AnalyseEcgResult() {
            super(GARVAREL_V1_HEADER_ID_ANALYSE_ECG_RESULT);
            for (int i = 0; i < result.length; i++) {
                result[i] = -1;
            }
        }

        public void setState(byte state) {
            this.state = state;
        }

        public byte getState() {
            return state;
        }

        public int getPAxis() {
            return pAxis;
        }

        public void setPAxis(int pAxis) {
            this.pAxis = pAxis;
        }

        public int getQRSAxis() {
            return qRSAxis;
        }

        public void setQRSAxis(int qRSAxis) {
            this.qRSAxis = qRSAxis;
        }

        public int getTAxis() {
            return tAxis;
        }

        public void setTAxis(int tAxis) {
            this.tAxis = tAxis;
        }

        @Override
        protected short getLength() {
            return GARVAREL_V1_ANALYSE_ECG_RESULT_LEN;
        }
    }
