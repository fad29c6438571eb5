// Stand-in for the WeChat SDK's pay request (obfuscated name c.c.b.a.f.a_2): app id c, partner id d,
// prepay id e, nonce f, timestamp g, package h, sign i.
package c.c.b.a.f;

public class a_2 {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
