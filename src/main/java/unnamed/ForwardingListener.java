/*
 * Adapts a Screen to both refresh and resize callbacks by forwarding each call straight to the
 * target; the package-visible constructor delegates to the private one, whose byte argument is
 * ignored.
 */
package unnamed;

final class ForwardingListener implements RefreshListener, ResizeListener {
    private final Screen target;

    private ForwardingListener(Screen target, byte b) {
        this.target = target;
    }

    @Override // unnamed.ResizeListener
    public final void onResize(int nw, int nh) {
        this.target.resize(nw, nh);
    }

    @Override // unnamed.RefreshListener
    public final void onRefresh() {
        this.target.refresh();
    }

    ForwardingListener(Screen target) {
        this(target, (byte) 0);
    }
}
