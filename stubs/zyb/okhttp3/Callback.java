// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): Callback.
package zyb.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
