/*
 * Fetches the list of terms languages and the terms text for one language from GateInfo on the io
 * scheduler, then turns them into Language objects and styled text. loadLanguages parses the
 * "children" array into one emitted list; selectLanguage then picks an entry for the device
 * locale, and loadContents fetches and renders that entry's notice by its key. Missing keys, an
 * empty list or failed fetches surface as stream errors, which are logged and still passed on to
 * subscribers.
 */
package app.core

import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.text.Html
import android.text.Spanned
import app.log.Logger2
import app.connection2.GateInfo
import app.util2.AppUtils
import org.json.JSONArray
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.ObservableSource

object TermsQuery {
  const val DEFAULT_LANGUAGE = "en"

  fun loadLanguages(): Observable<List<Language>> {
    // The blocking fetch runs on io, each array entry becomes a Language, and toList (initial
    // capacity 16) gathers them so subscribers receive a single list.
    return Observable.fromCallable { fetchLanguageList() }
      .subscribeOn(Schedulers.io())
      .map(TermsQuery::parseLanguageArray)
      .flatMap(TermsQuery::buildLanguageObservable)
      .toList(16)
      .toObservable()
      .doOnError(TermsQuery::logLanguageListError)
  }

  private fun logLanguageListError(e: Throwable) {
    Logger2.error("Failed to query Terms Language List :: $e")
  }

  private fun buildLanguageObservable(languageArray: JSONArray): ObservableSource<Language> {
    return Observable.range(0, languageArray.length())
      .map({ index -> TermsQuery.readLanguageJsonObject(languageArray, index) })
      .map(TermsQuery::parseLanguageObject)
  }

  private fun readLanguageJsonObject(languageArray: JSONArray, index: Int): JSONObject {
    return languageArray.getJSONObject(index)
  }

  private fun parseLanguageArray(jsonString: String): JSONArray {
    val root = JSONObject(jsonString)
    val languageArray = root.getJSONArray("children")
    // Rejecting an empty array means loadLanguages never hands selectLanguage an empty list, whose
    // final fallback indexes element 0.
    if (languageArray.length() <= 0) throw RuntimeException("Terms Language List is empty")
    return languageArray
  }

  fun selectLanguage(context: Context, languages: List<Language>): Language {
    val deviceLocale = context.resources.configuration.locale
    val deviceCode: String = deviceLocale.toString()
    val deviceLanguage: String = deviceLocale.language
    Logger2.verbose("Device Locale = $deviceCode, Language = $deviceLanguage")
    // Tries the full locale string, then the bare language, then English, then the first entry.
    // For example, device ko_KR with entries "ko" and "en" finds no "ko_KR" and returns "ko". An
    // empty list throws IndexOutOfBoundsException.
    return languages.firstOrNull { it.localeCode == deviceCode }
      ?: languages.firstOrNull { it.localeCode == deviceLanguage }
      ?: languages.firstOrNull { it.localeCode == DEFAULT_LANGUAGE }
      ?: languages[0]
  }

  fun loadContents(selected: Language): Observable<Spanned> {
    return Observable.fromCallable { fetchContentForLanguage(selected) }
      .subscribeOn(Schedulers.io())
      .map(TermsQuery::parseContentText)
      .map(TermsQuery::convertHtmlToSpanned)
      .doOnError(TermsQuery::onContentsError)
  }

  private fun onContentsError(e: Throwable?) {
    Logger2.error("Failed to query Terms Contents :: $e")
  }

  // Parser
  fun parseLanguageObject(json: JSONObject): Language {
    return Language(json)
  }

  // Content Query
  private fun fetchContentForLanguage(language: Language): String {
    return GateInfo.getInstance().getLegalNotice(language.key)
  }

  private fun convertHtmlToSpanned(contentText: String): Spanned {
    return Html.fromHtml(contentText)
  }

  private fun parseContentText(jsonString: String): String {
    val root = JSONObject(jsonString)
    val contents = root.getJSONArray("contents")
    // Only the first element of "contents" is used; an empty array or a missing key throws
    // JSONException, which reaches onContentsError and the subscriber.
    return contents.getJSONObject(0).getString("content")
  }

  private fun fetchLanguageList(): String {
    return GateInfo.getInstance().getLocaleList()
  }

  /**
   * Required keys use getString and throw JSONException when absent; only selectText falls back to
   * an empty string, through optString.
   */
  class Language constructor(json: JSONObject) {
    // Fields
    val key: String
    val localeName: String
    val localeCode: String
    val selectText: String
    val titleText: String
    val agreeText: String
    /**
     * These are vars because the fixed-text override below can replace the server values.
     */
    var yesText: String = ""
    var cancelText: String = ""

    // Constructors
    init {
      key = json.getString("key")
      localeName = json.getString("localeName")
      localeCode = json.getString("localeCode")
      selectText = json.optString("selectText")
      titleText = json.getString("titleText")
      agreeText = json.getString("agreeText")
      yesText = json.getString("yesText")
      cancelText = json.getString("cancelText")

      // With fixed texts enabled, the server's yes and cancel labels are replaced for locale codes
      // ko, ja and en; any other code keeps the server values.
      if (AppUtils.useFixedAgreeTexts()) {
        when (localeCode) {
          "ko" -> {
            yesText = "동의"
            cancelText = "거부"
          }
          "ja" -> {
            yesText = "同意して次へ"
            cancelText = "拒否"
          }
          "en" -> {
            yesText = "Agree"
            cancelText = "Denied"
          }
        }
      }
    }

  }

}
