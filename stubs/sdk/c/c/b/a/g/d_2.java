// Stand-in for the WeChat SDK's API factory (obfuscated name c.c.b.a.g.d_2).
package c.c.b.a.g;

import android.content.Context;

public class d_2 {
    public static a_2 a(Context context, String appId) {
        return new a_2();
    }
}
