package core.callback;

import com.ixrovel.util.network.MnoHttpClient;

/** A callback for a caller that waits for nothing. */
public class NoOpCallback implements MnoHttpClient.Callback {
}
