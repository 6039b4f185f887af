/*
 * Points reply for the current user, adding an Extra block of quarter and total point figures to
 * BaseCarrierResult. The Extra fields are all strings, so ranks and point counts must be parsed
 * before comparing or doing arithmetic. Unlike the other result classes, its fields carry no
 * @Expose.
 */
package com.branoro.annto.rest.result;

public class UserPointsResult extends BaseCarrierResult {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }


    /**
     * A non-static inner class, so every Extra instance is tied to an enclosing UserPointsResult.
     */
    public class Extra {
        private String quarterPoints;
        private String quarterRank;
        /**
         * Rank change is kept as the raw string next to quarterRank, with no sign or number
         * parsing here.
         */
        private String rankChange;
        private String totalPoints;
        /**
         * Useful points are kept apart from totalPoints; no relation between the two is enforced
         * here.
         */
        private String usefulPoints;

        public String getQuarterPoints() {
            return quarterPoints;
        }

        public void setQuarterPoints(String quarterPoints) {
            this.quarterPoints = quarterPoints;
        }

        public String getQuarterRank() {
            return quarterRank;
        }

        public void setQuarterRank(String quarterRank) {
            this.quarterRank = quarterRank;
        }

        public String getRankChange() {
            return rankChange;
        }

        public void setRankChange(String rankChange) {
            this.rankChange = rankChange;
        }

        public String getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(String totalPoints) {
            this.totalPoints = totalPoints;
        }

        public String getUsefulPoints() {
            return usefulPoints;
        }

        public void setUsefulPoints(String usefulPoints) {
            this.usefulPoints = usefulPoints;
        }
    }
}
