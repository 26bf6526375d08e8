package cn.com.obvotor.support.component;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.List;

/**
 * An AsyncTaskLoader that keeps the last delivered result, delivers it again
 * when loading starts and clears list results once they are replaced or
 * released.
 */
public abstract class CachedResultLoader<D> extends AsyncTaskLoader<D> {

	/**
	 * Last result, kept so it can be redelivered when loading starts again.
	 */
	private D data;

	public CachedResultLoader(Context context) {
		super(context);
	}

	private void releaseData(D data) {
		// Only List results are cleared; other types are left untouched.
		if (data != null && data instanceof List<?>) {
			List<?> list = (List<?>) data;
			list.clear();
		}
	}

	@Override
	public void deliverResult(D data) {
		// A result arriving after reset is not kept; the cached data is released instead.
		if (isReset()) {
			releaseData(this.data);
		} else {
			D oldData = this.data;
			this.data = data;

			if (isStarted()) {
				super.deliverResult(data);
			}

			// Redelivering the same instance, as onStartLoading does, must not clear it.
			if (oldData != data) {
				releaseData(oldData);
			}
		}
	}

	@Override
	public void onCanceled(D data) {
		super.onCanceled(data);

		// The cancelled result is released; the cached one may still be on screen.
		releaseData(data);
	}

	@Override
	protected void onReset() {
		super.onReset();

		onStopLoading();
		releaseData(data);
		data = null;
	}

	@Override
	protected void onStartLoading() {
		// The cached result is delivered at once; a new load runs only if content changed or
		// nothing is cached.
		if (data != null) {
			deliverResult(data);
		}

		if (takeContentChanged() || data == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
