// Stand-in for the WeChat SDK's API object (obfuscated name c.c.b.a.g.a_2): registering and sending a pay
// request succeed, and any intent handed back answers the handler with "user cancelled" (-2): never paid.
package c.c.b.a.g;

import android.content.Intent;

public class a_2 {
    public boolean a(String appId) {
        return true;
    }

    public boolean a(c.c.b.a.f.a_2 req) {
        return true;
    }

    public boolean a(Intent intent, b_2 handler) {
        c.c.b.a.c.b_2 resp = new c.c.b.a.c.b_2();
        resp.a = -2;
        resp.b = "user cancelled";
        handler.onResp(resp);
        return true;
    }
}
