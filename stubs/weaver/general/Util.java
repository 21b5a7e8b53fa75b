// Stand-in for the host platform's utility class: only the member this module calls.
package weaver.general;

public class Util {
    public static String null2String(Object value) {
        return value == null ? "" : value.toString();
    }
}
