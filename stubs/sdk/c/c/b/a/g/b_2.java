// Stand-in for the WeChat SDK's event handler (obfuscated name c.c.b.a.g.b_2): gets the response to a request.
package c.c.b.a.g;

public interface b_2 {
    void onResp(c.c.b.a.c.b_2 resp);
}
