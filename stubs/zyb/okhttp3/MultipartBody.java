// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): MultipartBody (O00000oO = FORM),
// handing on to okhttp3.MultipartBody.
package zyb.okhttp3;

public final class MultipartBody {
    public static final MediaType MIXED = MediaType.parse("multipart/mixed");
    public static final MediaType FORM = MediaType.parse("multipart/form-data");
    /** FORM */
    public static final MediaType O00000oO = FORM;

    private MultipartBody() {
    }

    public static final class Builder {
        private final okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();

        public Builder setType(MediaType type) {
            builder.setType(type.real);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        /**
         * build returns the okhttp3 MultipartBody wrapped as a plain RequestBody, so its parts and
         * boundary cannot be read back, unlike OkHttp, where build gives a MultipartBody.
         */
        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            builder.addFormDataPart(name, filename, body.okhttp());
            return this;
        }

        public RequestBody build() {
            return RequestBody.of(builder.build());
        }
    }
}
