/*
 * Stand-in for the vendor SDK of package com.vivo.unionsdk.open (not the vendor's code): the
 * payment request, made with its Builder.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private String appId, cpOrderNo, notifyUrl, orderAmount, productDesc, productName, vivoSignature, extUid;

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " cpOrderNo=" + cpOrderNo + " notifyUrl=" + notifyUrl + " orderAmount=" + orderAmount
                + " productName=" + productName + " productDesc=" + productDesc + " vivoSignature=" + vivoSignature
                + " extUid=" + extUid;
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String v) {
            info.appId = v;
            return this;
        }

        public Builder setCpOrderNo(String v) {
            info.cpOrderNo = v;
            return this;
        }

        public Builder setNotifyUrl(String v) {
            info.notifyUrl = v;
            return this;
        }

        public Builder setOrderAmount(String v) {
            info.orderAmount = v;
            return this;
        }

        public Builder setProductDesc(String v) {
            info.productDesc = v;
            return this;
        }

        public Builder setProductName(String v) {
            info.productName = v;
            return this;
        }

        public Builder setVivoSignature(String v) {
            info.vivoSignature = v;
            return this;
        }

        public Builder setExtUid(String v) {
            info.extUid = v;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
