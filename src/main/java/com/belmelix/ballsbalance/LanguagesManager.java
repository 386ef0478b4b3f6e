/*
 * Loads the string bundle from data/strings for the given locale. getInstance lazily makes one
 * shared instance for the default locale, while the package-level constructor builds one for any
 * other locale.
 */
package com.belmelix.ballsbalance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Game strings from data/strings.properties, or data/strings_ru.properties where the locale's
 * language is ru.
 */
public class LanguagesManager {
	private static LanguagesManager instance;
	private I18NBundle bundle;

	LanguagesManager(Locale locale) {
		bundle = I18NBundle.createBundle(Gdx.files.internal("data/strings"), locale);
	}

	public static LanguagesManager getInstance() {
		if (instance == null)
			instance = new LanguagesManager(Locale.getDefault());
		return instance;
	}

	public String getString(String key) {
		return bundle.get(key);
	}
}
