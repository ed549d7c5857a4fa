/*
 * Three-valued state declared in the order Open, CloseSessionOnly, Closed, so its ordinals are 0,
 * 1 and 2.
 */
package app.bids;

public enum SessionState {
    Open,
    CloseSessionOnly,
    Closed
}
