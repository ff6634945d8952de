// Stand-in for Tencent COS TransferConfig (cosxml not served here): part size used when copying an upload.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    final long sliceSizeForUpload;

    private TransferConfig(Builder builder) {
        sliceSizeForUpload = builder.sliceSizeForUpload;
    }

    public static class Builder {
        private long sliceSizeForUpload = 1024 * 1024;

        /**
         * Ignored here; the library uses it as the size from which uploads are split.
         */
        public Builder setDivisionForUpload(long bytes) {
            return this;
        }

        public Builder setSliceSizeForUpload(long bytes) {
            sliceSizeForUpload = Math.max(1, bytes);
            return this;
        }

        public Builder setDivisionForCopy(long bytes) {
            return this;
        }

        public Builder setSliceSizeForCopy(long bytes) {
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
