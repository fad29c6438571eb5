// Stand-in for the WeChat SDK's response (obfuscated name c.c.b.a.c.b_2): a is the error code
// (0 paid, -1 failed, -2 user cancelled), b the message.
package c.c.b.a.c;

public class b_2 {
    public int a;
    public String b;
}
