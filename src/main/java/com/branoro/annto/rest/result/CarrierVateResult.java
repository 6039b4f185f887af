package com.branoro.annto.rest.result;

/**
 * A carrier rate: "data" holds this period's value as text, such as "95%", or "" when there is
 * none.
 */
public class CarrierVateResult extends BaseCarrierResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String thisVate;

        public String getThisVate() {
            return thisVate;
        }
    }
}
