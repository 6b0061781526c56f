// Stand-in for the Google+ sign-in client: connect() reports onConnected on the main thread.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public final class PlusClient {

	private final ConnectionCallbacks callbacks;

	private PlusClient(ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(() -> callbacks.onConnected(null));
	}

	public void disconnect() {
	}

	public static final class Builder {

		private final ConnectionCallbacks callbacks;

		/**
		 * The failure listener is dropped, so onConnectionFailed is never called.
		 */
		public Builder(Context context, ConnectionCallbacks callbacks,
				OnConnectionFailedListener listener) {
			this.callbacks = callbacks;
		}

		public Builder clearScopes() {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(callbacks);
		}
	}
}
