/* Stand-in for cmn.Proguard, the ProGuard markers the host SDKs' adapters implement. */
package cmn;

/** ProGuard markers. */
public final class Proguard {
    /** Marks a class whose members keep their names, as hosts reach them by name. */
    public interface KeepMembers {
    }

    private Proguard() {
    }
}
