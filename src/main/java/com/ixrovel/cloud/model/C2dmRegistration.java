/*
 * Pairs a push registration state with its id. State maps each constant to a stored int and back,
 * so stored numbers do not depend on the order of the constants.
 */
package com.ixrovel.cloud.model;

/** The device's push registration state and id. */
public class C2dmRegistration {
    public final State state;
    public final String id;

    public enum State {
        None(0),
        Retry(1),
        Registered(2);

        public final int id;

        State(int id) {
            this.id = id;
        }

        /**
         * Unknown ids, such as 7, fall back to None rather than failing.
         */
        public static State from(int id) {
            for (State state : values()) {
                if (state.id == id) {
                    return state;
                }
            }
            return None;
        }
    }

    public C2dmRegistration(State state, String id) {
        this.state = state;
        this.id = id;
    }
}
