// Stand-in for Tencent COS CosXmlServiceConfig (cosxml not served here): region and connection settings, which the local object store does not need.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public Builder setConnectionTimeout(int timeoutMs) {
            return this;
        }

        public Builder setSocketTimeout(int timeoutMs) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
