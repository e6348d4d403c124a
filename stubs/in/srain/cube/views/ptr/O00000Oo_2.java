// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler under its obfuscated name; it is one.
package in.srain.cube.views.ptr;

public abstract class O00000Oo_2 extends PtrDefaultHandler {
}
