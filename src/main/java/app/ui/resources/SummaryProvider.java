package app.ui.resources;

import androidx.preference.Preference;

/**
 * Provides the {@link CharSequence} summary text for a given {@link Preference}.
 */
public interface SummaryProvider {

  /**
   * Provides the {@link CharSequence} summary text for the given {@link Preference}.
   *
   * @param preference The preference for which the summary text is being provided.
   * @return The summary text for the given preference.
   */
  CharSequence provideSummary(Preference preference);
}
