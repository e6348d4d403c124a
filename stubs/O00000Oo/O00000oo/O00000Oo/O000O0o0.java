// Stand-in for kotlin.jvm.internal.Lambda under its obfuscated name; it is a Lambda.
package O00000Oo.O00000oo.O00000Oo;

public abstract class O000O0o0<R> extends kotlin.jvm.internal.Lambda<R> {
    public O000O0o0(int arity) {
        super(arity);
    }
}
