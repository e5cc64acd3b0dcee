package uk.co.senab.actionbarpulltorefresh.library;

/**
 * Stand-in for ActionBar-PullToRefresh's Options, with the two colour setters of the fork the app
 * uses (no registry serves that library). The colours are colour resource ids; 0 keeps the
 * layout's default.
 */
public class Options {

	public final int titleTextColor;
	public final int progressBarColor;

	Options(int titleTextColor, int progressBarColor) {
		this.titleTextColor = titleTextColor;
		this.progressBarColor = progressBarColor;
	}

	public static Builder create() {
		return new Builder();
	}

	public static class Builder {
		private int titleTextColor;
		private int progressBarColor;

		public Builder titleTextColor(int colorRes) {
			titleTextColor = colorRes;
			return this;
		}

		public Builder progressBarColor(int colorRes) {
			progressBarColor = colorRes;
			return this;
		}

		public Options build() {
			return new Options(titleTextColor, progressBarColor);
		}
	}
}
