/*
 * Holds process-wide state for a word lookup app and turns stored word descriptions into themed
 * HTML. onCreate must run first: it creates the WordDatabase and sets isReference and isFree from
 * string resources, and getVoiceName, buildHtml and lookupWord depend on these. lookupWord fetches
 * one entry. On a miss it stores the trimmed query in pendingQuery, which findPrefixMatch later
 * consumes by shortening the query until findWords returns a row. buildHtml turns a description's
 * markup tags into colored font tags chosen by the listTheme preference and, when allowed, passes
 * the result through linkifyWords to make words clickable. Several getters map the same listTheme
 * value to drawable and color resource ids, while the word list, current id and last index are
 * shared slots that other code sets and reads.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Created in onCreate with this application; null before that.
     */
    public AdCoordinator adCoordinator;
    /**
     * Created in onCreate and handed out by getDatabase; onLowMemory and onTerminate close it when
     * open but keep the same instance in the field.
     */
    WordDatabase database;
    /**
     * Query left over from a failed lookupWord: set to the trimmed word when no row is found,
     * cleared on a hit or an empty word, and cleared again when findPrefixMatch consumes it.
     */
    String pendingQuery = "";
    /**
     * Raw list whose elements getWordAt casts to Integer, so anything else stored here fails with
     * ClassCastException on read. It stays null until setWordList, and getWordAt and getWordCount
     * need it set.
     */
    ArrayList wordList;
    /**
     * Starts at 0 and is reset to 0 in onCreate; in this class it changes only through
     * setCurrentId.
     */
    Integer currentId = 0;
    Boolean cacheReady = false;
    /**
     * Caches the answer of isDbAvailable so checkAvailable is asked only on the first call; starts
     * in the unchecked state.
     */
    Integer dbCheckState = -1;
    /**
     * Holds -1 until setLastIndex stores a position.
     */
    Integer lastIndex = -1;
    public ThemeManager themeManager;
    public ActivityTracker activityTracker;
    /**
     * Null until onCreate reads the isreference resource; getVoiceName and buildHtml unbox it, so
     * they must not run earlier. When true, no voice is chosen and no word links are added.
     */
    Boolean isReference;
    /**
     * Set in onCreate from the isfree resource; any text other than exactly true gives false.
     */
    Boolean isFree = false;

    /**
     * Chooses a speech voice name from the locale code of a translation direction: 1 reads
     * direction1locale, any other number reads direction2locale. Codes match exactly and
     * case-sensitively, so en or an unlisted code leaves none, as does a reference build. Example:
     * direction 2 with locale BR gives brportuguesefemale.
     */
    public String getVoiceName(int direction) {
        String voicecode = "none";
        if (!isReference) {

            String locale = "";
            if (direction == 1) {
                locale = getString(R.string.direction1locale);
            } else {
                locale = getString(R.string.direction2locale);
            }

            // The checks are independent ifs over distinct codes, so at most one assigns; ZH and
            // CN share the same voice.
            if (locale.equals("EN")) voicecode = "ukenglishfemale";
            if (locale.equals("ES")) voicecode = "eurspanishfemale";
            if (locale.equals("ZH")) voicecode = "chchinesefemale";
            if (locale.equals("CN")) voicecode = "chchinesefemale";
            if (locale.equals("HK")) voicecode = "hkchinesefemale";
            if (locale.equals("TW")) voicecode = "twchinesefemale";
            if (locale.equals("JP")) voicecode = "jpjapanesefemale";
            if (locale.equals("KO")) voicecode = "krkoreanfemale";

            if (locale.equals("HU")) voicecode = "huhungarianfemale";

            if (locale.equals("PT")) voicecode = "eurportuguesefemale";
            if (locale.equals("BR")) voicecode = "brportuguesefemale";

            if (locale.equals("CZ")) voicecode = "eurczechfemale";

            if (locale.equals("DA")) voicecode = "eurdanishfemale";

            if (locale.equals("FI")) voicecode = "eurfinnishfemale";

            if (locale.equals("FR")) voicecode = "eurfrenchfemale";

            if (locale.equals("NO")) voicecode = "eurnorwegianfemale";

            if (locale.equals("PL")) voicecode = "eurpolishfemale";

            if (locale.equals("NL")) voicecode = "eurdutchfemale";

            if (locale.equals("IT")) voicecode = "euritalianfemale";

            if (locale.equals("EL")) voicecode = "eurgreekfemale";

            if (locale.equals("TR")) voicecode = "eurturkishfemale";

            if (locale.equals("DE")) voicecode = "eurgermanfemale";

            if (locale.equals("RU")) voicecode = "rurussianfemale";

            if (locale.equals("AR")) voicecode = "arabicmale";

            if (locale.equals("SV")) voicecode = "swswedishfemale";

            if (locale.equals("CA")) voicecode = "eurcatalanfemale";

        }
        return voicecode;
    }

    /**
     * Wraps a tagged description in a full HTML page styled for the current listTheme. The steps
     * run in a fixed order: expand markers, mark numbering, color every tag for the theme,
     * optionally add word links, append a credit, then add head and body. addcontextlinks must be
     * non-null because it is unboxed.
     */
    public String buildHtml(String content, Boolean addcontextlinks) {
        String bgcolor;
        String fontcolor;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // listTheme is stored as text; a value that does not parse as an integer makes
        // Integer.valueOf throw NumberFormatException. The default is theme 2.
        Integer theme = Integer.valueOf(prefs.getString("listTheme", "2"));
        // The stored font size minus 6 becomes the CSS size: the default 20 gives 14.0, written
        // into the style as 14.0pt.
        Float curfontsize = Float.valueOf(Float.valueOf(prefs.getString("fontsize", "20")) - 6);

        String headstring = "";

        // Themes 1 to 8 pick a text color from string resources; any other number falls back to
        // #000000.
        switch (theme) {
            case 2:
                fontcolor = getString(R.string.bluedescr);
                break;
            case 3:
                fontcolor = getString(R.string.greendescr);
                break;
            case 4:
                fontcolor = getString(R.string.greydescr);
                break;
            case 5:
                fontcolor = getString(R.string.orangedescr);
                break;
            case 6:
                fontcolor = getString(R.string.pinkdescr);
                break;
            case 7:
                fontcolor = getString(R.string.purpledescr);
                break;
            case 8:
                fontcolor = getString(R.string.whitedescr);
                break;
            case 1:
                fontcolor = getString(R.string.blackdescr);
                break;
            default:
                fontcolor = "#000000";
                break;
        }

        // Same theme mapping for the page background, with the same #000000 fallback.
        switch (theme) {
            case 2:
                bgcolor = getString(R.string.bluebg);
                break;
            case 3:
                bgcolor = getString(R.string.greenbg);
                break;
            case 4:
                bgcolor = getString(R.string.greybg);
                break;
            case 5:
                bgcolor = getString(R.string.orangebg);
                break;
            case 6:
                bgcolor = getString(R.string.pinkbg);
                break;
            case 7:
                bgcolor = getString(R.string.purplebg);
                break;
            case 8:
                bgcolor = getString(R.string.whitebg);
                break;
            case 1:
                bgcolor = getString(R.string.blackbg);
                break;
            default:
                bgcolor = "#000000";
                break;
        }

        Boolean useCode;
        // The resource only decides the default used when the preference was never stored; a
        // stored choice wins either way.
        if (getString(R.string.usedefaultembeddedfont).equals("true")) {
            useCode = prefs.getBoolean("useEmbeddedFont", true);
        } else {
            useCode = prefs.getBoolean("useEmbeddedFont", false);
        }

        // Writing the resolved value back stores the default explicitly, so later reads no longer
        // depend on the resource. commit writes synchronously, and it does so on every call.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("useEmbeddedFont", useCode);
        editor.commit();

        // With the embedded font, the CSS loads code2000.ttf from the app's private files
        // directory, not from assets as getCodeFont does, so the font applies only if that file is
        // present there.
        if (useCode) {
            headstring = "<head><style>@font-face {font-family: 'Code2000';src: url('file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/code2000.ttf');}body { font-family: 'Code2000'; color:" + fontcolor + "; font-size: " + curfontsize.toString() + "pt; }</style></head>";
        } else {
            headstring = "<head><style>body { color:" + fontcolor + "; font-size: " + curfontsize.toString() + "pt; }</style></head>";
        }

        String changecontent = "";
        // Runs five rewrites in order. The images marker followed by a backslash becomes a file
        // URL built from the dbpath preference plus /images/. Lowercase ASCII letters in braces
        // get <b1>; a number with a dot and a space at the start or after '>' gets <b1>; a number
        // with ')' and a space gets <b2>; a single lowercase letter with ') ' after whitespace,
        // '>' or the start gets <b3>. Example: 1. a) cat becomes <b1>1. </b1><b3>a)</b3> cat,
        // because the inserted </b1> supplies the '>' for the last rule.
        changecontent = content.replaceAll("(\\%\\%IMAGESFOLDER\\%\\%\\\\)", "file://" + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("dbpath", "") + "/images/").replaceAll("(\\{[a-z]+\\})", "<b1>$1</b1>").replaceAll("([>]|^)([0-9]+[\\.][\\s])", "$1<b1>$2</b1>").replaceAll("([>]|^)([0-9]+[\\)][\\s])", "$1<b2>$2</b2>").replaceAll("([\\s]|[>]|^)([a-z])[\\)] ", "$1<b3>$2)</b3> ");

        // Replaces each markup tag with a font tag in the theme's color; the b1 to b3 tags made
        // above are colored only here, so that rewrite must come first. <t> and <tr> also gain
        // square brackets, which linkifyWords later treats as no-link zones, and </tr> adds a line
        // break. #tavtrn and #tavsp become bare color values. A theme outside 1 to 8 has no case,
        // so every tag stays as it was.
        switch (theme) {
            case 1:
                // The cast of getText to String in the last two replacements holds only for
                // resources without styling markup, since those come back as a plain String.
                changecontent = changecontent
                        .replaceAll("<t>", "<font color=" + getText(R.string.blacksynonim) + ">[")
                        .replaceAll("</t>", "]</font>")
                        .replaceAll("<tr>", "<font color=" + getText(R.string.blacksynonim) + ">[")
                        .replaceAll("</tr>", "]</font><br />")
                        .replaceAll("<synonims>", "<font color=" + getText(R.string.blacksynonim) + ">")
                        .replaceAll("</synonims>", "</font>")

                        .replaceAll("<num>", "<font color=" + getText(R.string.blacknum) + ">")
                        .replaceAll("</num>", "</font>")
                        .replaceAll("<descr>", "<font color=" + getText(R.string.blackdescr) + ">")
                        .replaceAll("</descr>", "</font>")
                        .replaceAll("<sppart>", "<font color=" + getText(R.string.blacksppart) + ">")
                        .replaceAll("</sppart>", "</font>")

                        .replaceAll("<b1>", "<font color=" + getText(R.string.blackb1) + ">")
                        .replaceAll("</b1>", "</font>")
                        .replaceAll("<b2>", "<font color=" + getText(R.string.blackb2) + ">")
                        .replaceAll("</b2>", "</font>")
                        .replaceAll("<b3>", "<font color=" + getText(R.string.blackb3) + ">")
                        .replaceAll("</b3>", "</font>")
                        .replaceAll("<b4>", "<font color=" + getText(R.string.blackb4) + ">")
                        .replaceAll("</b4>", "</font>")
                        .replaceAll("#tavtrn", (String) getText(R.string.blacksynonim))
                        .replaceAll("#tavsp", (String) getText(R.string.blacksppart));
                break;
            // Theme 2 is also what a never-set listTheme yields, so this chain is the one used by
            // default.
            case 2:
                changecontent = changecontent
                        .replaceAll("<t>", "<font color=" + getText(R.string.bluesynonim) + ">[")
                        .replaceAll("</t>", "]</font>")
                        .replaceAll("<tr>", "<font color=" + getText(R.string.bluesynonim) + ">[")
                        .replaceAll("</tr>", "]</font><br />")
                        .replaceAll("<synonims>", "<font color=" + getText(R.string.bluesynonim) + ">")
                        .replaceAll("</synonims>", "</font>")

                        .replaceAll("<num>", "<font color=" + getText(R.string.bluenum) + ">")
                        .replaceAll("</num>", "</font>")
                        .replaceAll("<descr>", "<font color=" + getText(R.string.bluedescr) + ">")
                        .replaceAll("</descr>", "</font>")
                        .replaceAll("<sppart>", "<font color=" + getText(R.string.bluesppart) + ">")
                        .replaceAll("</sppart>", "</font>")

                        .replaceAll("<b1>", "<font color=" + getText(R.string.blueb1) + ">")
                        .replaceAll("</b1>", "</font>")
                        .replaceAll("<b2>", "<font color=" + getText(R.string.blueb2) + ">")
                        .replaceAll("</b2>", "</font>")
                        .replaceAll("<b3>", "<font color=" + getText(R.string.blueb3) + ">")
                        .replaceAll("</b3>", "</font>")
                        .replaceAll("<b4>", "<font color=" + getText(R.string.blueb4) + ">")
                        .replaceAll("</b4>", "</font>")
                        .replaceAll("#tavtrn", (String) getText(R.string.bluesynonim))
                        .replaceAll("#tavsp", (String) getText(R.string.bluesppart));
                break;
            case 3:
                changecontent = changecontent
                        .replaceAll("<t>", "<font color=" + getText(R.string.greensynonim) + ">[")
                        .replaceAll("</t>", "]</font>")
                        .replaceAll("<tr>", "<font color=" + getText(R.string.greensynonim) + ">[")
                        .replaceAll("</tr>", "]</font><br />")
                        .replaceAll("<synonims>", "<font color=" + getText(R.string.greensynonim) + ">")
                        .replaceAll("</synonims>", "</font>")

                        .replaceAll("<num>", "<font color=" + getText(R.string.greennum) + ">")
                        .replaceAll("</num>", "</font>")
                        .replaceAll("<descr>", "<font color=" + getText(R.string.greendescr) + ">")
                        .replaceAll("</descr>", "</font>")
                        .replaceAll("<sppart>", "<font color=" + getText(R.string.greensppart) + ">")
                        .replaceAll("</sppart>", "</font>")

                        .replaceAll("<b1>", "<font color=" + getText(R.string.greenb1) + ">")
                        .replaceAll("</b1>", "</font>")
                        .replaceAll("<b2>", "<font color=" + getText(R.string.greenb2) + ">")
                        .replaceAll("</b2>", "</font>")
                        .replaceAll("<b3>", "<font color=" + getText(R.string.greenb3) + ">")
                        .replaceAll("</b3>", "</font>")
                        .replaceAll("<b4>", "<font color=" + getText(R.string.greenb4) + ">")
                        .replaceAll("</b4>", "</font>")
                        .replaceAll("#tavtrn", (String) getText(R.string.greensynonim))
                        .replaceAll("#tavsp", (String) getText(R.string.greensppart));
                break;
            case 4:
                changecontent = changecontent
                        .replaceAll("<t>", "<font color=" + getText(R.string.greysynonim) + ">[")
                        .replaceAll("</t>", "]</font>")
                        .replaceAll("<tr>", "<font color=" + getText(R.string.greysynonim) + ">[")
                        .replaceAll("</tr>", "]</font><br />")
                        .replaceAll("<synonims>", "<font color=" + getText(R.string.greysynonim) + ">")
                        .replaceAll("</synonims>", "</font>")

                        .replaceAll("<num>", "<font color=" + getText(R.string.greynum) + ">")
                        .replaceAll("</num>", "</font>")
                        .replaceAll("<descr>", "<font color=" + getText(R.string.greydescr) + ">")
                        .replaceAll("</descr>", "</font>")
                        .replaceAll("<sppart>", "<font color=" + getText(R.string.greysppart) + ">")
                        .replaceAll("</sppart>", "</font>")

                        .replaceAll("<b1>", "<font color=" + getText(R.string.greyb1) + ">")
                        .replaceAll("</b1>", "</font>")
                        .replaceAll("<b2>", "<font color=" + getText(R.string.greyb2) + ">")
                        .replaceAll("</b2>", "</font>")
                        .replaceAll("<b3>", "<font color=" + getText(R.string.greyb3) + ">")
                        .replaceAll("</b3>", "</font>")
                        .replaceAll("<b4>", "<font color=" + getText(R.string.greyb4) + ">")
                        .replaceAll("</b4>", "</font>")
                        .replaceAll("#tavtrn", (String) getText(R.string.greysynonim))
                        .replaceAll("#tavsp", (String) getText(R.string.greysppart));
                break;
            case 5:
                changecontent = changecontent
                        .replaceAll("<t>", "<font color=" + getText(R.string.orangesynonim) + ">[")
                        .replaceAll("</t>", "]</font>")
                        .replaceAll("<tr>", "<font color=" + getText(R.string.orangesynonim) + ">[")
                        .replaceAll("</tr>", "]</font><br />")
                        .replaceAll("<synonims>", "<font color=" + getText(R.string.orangesynonim) + ">")
                        .replaceAll("</synonims>", "</font>")

                        .replaceAll("<num>", "<font color=" + getText(R.string.orangenum) + ">")
                        .replaceAll("</num>", "</font>")
                        .replaceAll("<descr>", "<font color=" + getText(R.string.orangedescr) + ">")
                        .replaceAll("</descr>", "</font>")
                        .replaceAll("<sppart>", "<font color=" + getText(R.string.orangesppart) + ">")
                        .replaceAll("</sppart>", "</font>")

                        .replaceAll("<b1>", "<font color=" + getText(R.string.orangeb1) + ">")
                        .replaceAll("</b1>", "</font>")
                        .replaceAll("<b2>", "<font color=" + getText(R.string.orangeb2) + ">")
                        .replaceAll("</b2>", "</font>")
                        .replaceAll("<b3>", "<font color=" + getText(R.string.orangeb3) + ">")
                        .replaceAll("</b3>", "</font>")
                        .replaceAll("<b4>", "<font color=" + getText(R.string.orangeb4) + ">")
                        .replaceAll("</b4>", "</font>")
                        .replaceAll("#tavtrn", (String) getText(R.string.orangesynonim))
                        .replaceAll("#tavsp", (String) getText(R.string.orangesppart));
                break;
            case 6:
                changecontent = changecontent
                        .replaceAll("<t>", "<font color=" + getText(R.string.pinksynonim) + ">[")
                        .replaceAll("</t>", "]</font>")
                        .replaceAll("<tr>", "<font color=" + getText(R.string.pinksynonim) + ">[")
                        .replaceAll("</tr>", "]</font><br />")
                        .replaceAll("<synonims>", "<font color=" + getText(R.string.pinksynonim) + ">")
                        .replaceAll("</synonims>", "</font>")

                        .replaceAll("<num>", "<font color=" + getText(R.string.pinknum) + ">")
                        .replaceAll("</num>", "</font>")
                        .replaceAll("<descr>", "<font color=" + getText(R.string.pinkdescr) + ">")
                        .replaceAll("</descr>", "</font>")
                        .replaceAll("<sppart>", "<font color=" + getText(R.string.pinksppart) + ">")
                        .replaceAll("</sppart>", "</font>")

                        .replaceAll("<b1>", "<font color=" + getText(R.string.pinkb1) + ">")
                        .replaceAll("</b1>", "</font>")
                        .replaceAll("<b2>", "<font color=" + getText(R.string.pinkb2) + ">")
                        .replaceAll("</b2>", "</font>")
                        .replaceAll("<b3>", "<font color=" + getText(R.string.pinkb3) + ">")
                        .replaceAll("</b3>", "</font>")
                        .replaceAll("<b4>", "<font color=" + getText(R.string.pinkb4) + ">")
                        .replaceAll("</b4>", "</font>")
                        .replaceAll("#tavtrn", (String) getText(R.string.pinksynonim))
                        .replaceAll("#tavsp", (String) getText(R.string.pinksppart));
                break;
            case 7:
                changecontent = changecontent
                        .replaceAll("<t>", "<font color=" + getText(R.string.purplesynonim) + ">[")
                        .replaceAll("</t>", "]</font>")
                        .replaceAll("<tr>", "<font color=" + getText(R.string.purplesynonim) + ">[")
                        .replaceAll("</tr>", "]</font><br />")
                        .replaceAll("<synonims>", "<font color=" + getText(R.string.purplesynonim) + ">")
                        .replaceAll("</synonims>", "</font>")

                        .replaceAll("<num>", "<font color=" + getText(R.string.purplenum) + ">")
                        .replaceAll("</num>", "</font>")
                        .replaceAll("<descr>", "<font color=" + getText(R.string.purpledescr) + ">")
                        .replaceAll("</descr>", "</font>")
                        .replaceAll("<sppart>", "<font color=" + getText(R.string.purplesppart) + ">")
                        .replaceAll("</sppart>", "</font>")

                        .replaceAll("<b1>", "<font color=" + getText(R.string.purpleb1) + ">")
                        .replaceAll("</b1>", "</font>")
                        .replaceAll("<b2>", "<font color=" + getText(R.string.purpleb2) + ">")
                        .replaceAll("</b2>", "</font>")
                        .replaceAll("<b3>", "<font color=" + getText(R.string.purpleb3) + ">")
                        .replaceAll("</b3>", "</font>")
                        .replaceAll("<b4>", "<font color=" + getText(R.string.purpleb4) + ">")
                        .replaceAll("</b4>", "</font>")
                        .replaceAll("#tavtrn", (String) getText(R.string.purplesynonim))
                        .replaceAll("#tavsp", (String) getText(R.string.purplesppart));
                break;
            case 8:
                changecontent = changecontent
                        .replaceAll("<t>", "<font color=" + getText(R.string.whitesynonim) + ">[")
                        .replaceAll("</t>", "]</font>")
                        .replaceAll("<tr>", "<font color=" + getText(R.string.whitesynonim) + ">[")
                        .replaceAll("</tr>", "]</font><br />")
                        .replaceAll("<synonims>", "<font color=" + getText(R.string.whitesynonim) + ">")
                        .replaceAll("</synonims>", "</font>")

                        .replaceAll("<num>", "<font color=" + getText(R.string.whitenum) + ">")
                        .replaceAll("</num>", "</font>")
                        .replaceAll("<descr>", "<font color=" + getText(R.string.whitedescr) + ">")
                        .replaceAll("</descr>", "</font>")
                        .replaceAll("<sppart>", "<font color=" + getText(R.string.whitesppart) + ">")
                        .replaceAll("</sppart>", "</font>")

                        .replaceAll("<b1>", "<font color=" + getText(R.string.whiteb1) + ">")
                        .replaceAll("</b1>", "</font>")
                        .replaceAll("<b2>", "<font color=" + getText(R.string.whiteb2) + ">")
                        .replaceAll("</b2>", "</font>")
                        .replaceAll("<b3>", "<font color=" + getText(R.string.whiteb3) + ">")
                        .replaceAll("</b3>", "</font>")
                        .replaceAll("<b4>", "<font color=" + getText(R.string.whiteb4) + ">")
                        .replaceAll("</b4>", "</font>")
                        .replaceAll("#tavtrn", (String) getText(R.string.whitesynonim))
                        .replaceAll("#tavsp", (String) getText(R.string.whitesppart));
                break;
        }

        // Links are added only when the contextWordSearch preference (default true), the caller's
        // flag and a non-reference build all allow it. Running after the color rewrite means
        // linkifyWords sees the finished font tags and brackets, whose contents it leaves without
        // links.
        if (prefs.getBoolean("contextWordSearch", true)) {
            if (addcontextlinks) {
                if (!isReference) {
                    changecontent = linkifyWords(changecontent);
                }
            }
        }

        // When the linktofull resource contains either marker word, a credit paragraph with an
        // external link is appended; it comes after the links step, so this paragraph is never
        // linkified.
        if ((getString(R.string.linktofull).contains("caloriesrus")) || (getString(R.string.linktofull).contains("dobavkirus"))) {
            changecontent = changecontent.concat("<p>" + getString(R.string.calorizator) + "<a href=\"http://www.calorizator.ru\" style=\"color: #fc9500;\">Calorizator.ru</a></p><br>");
        }

        String fullcontent = "";
        // From API level 15 the body uses the theme's background color; on older versions it is
        // declared transparent instead, and bgcolor is not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            fullcontent = "<html>" + headstring + "<body bgcolor=\"" + bgcolor + "\">" + changecontent + "</body></html>";
        } else {
            fullcontent = "<html>" + headstring + "<body bgcolor=\"transparent\" style=\"background-color:transparent;\">" + changecontent + "</body></html>";
        }

        return fullcontent;
    }

    /**
     * Returns the instance made in onCreate; null before that.
     */
    public WordDatabase getDatabase() {
        return this.database;
    }

    /**
     * Looks up one entry by its trimmed text and returns a WordRecord built from the first row, or
     * null. The word must not be null, since trim is called on it. Besides the result, it leaves
     * pendingQuery set to the trimmed word on a miss and empty otherwise, which is what
     * hasPendingQuery and findPrefixMatch read.
     */
    public WordRecord lookupWord(String currentword) {
        WordRecord result = null;

        currentword = currentword.trim();

        // An empty or all-space word skips the query and clears any earlier pending query.
        if (currentword.length() >= 1) {

            Cursor cursor = getDatabase().queryWord(currentword);

            // A null cursor and a cursor with no rows both count as a miss.
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    int idxWord = cursor.getColumnIndex("word");
                    int idxCaseWord = cursor.getColumnIndex("caseword");

                    int idxId = cursor.getColumnIndex("_id");
                    int idxDirection = cursor.getColumnIndex("direction");

                    String descr = "";
                    // The database object decides the storage form: a description comes either as
                    // a blob decoded by StringDecoder or as plain text in the descr column.
                    if (getDatabase().blobDescriptions) {

                        byte[] blob;
                        blob = cursor.getBlob(cursor.getColumnIndex("descrblob"));
                        StringDecoder sld = new StringDecoder();
                        descr = sld.decode(blob);

                    } else {
                        descr = cursor.getString(cursor.getColumnIndex("descr"));

                    }

                    String word = cursor.getString(idxWord);
                    String caseword = cursor.getString(idxCaseWord);
                    Integer direction = cursor.getInt(idxDirection);
                    Integer id = cursor.getInt(idxId);

                    // A hit clears any query left from an earlier miss.
                    pendingQuery = "";

                    result = new WordRecord(word, caseword, descr, direction, id);

                    // Every value is read out of the row before the cursor is closed, and the
                    // cursor is closed on the no-row path as well.
                    cursor.close();

                } else {
                    pendingQuery = currentword;
                    cursor.close();
                }
            } else {
                pendingQuery = currentword;
            }

        } else {
            pendingQuery = "";
        }
        return result;
    }

    public void setCurrentId(Integer id) {
        this.currentId = id;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are seen by
     * getWordAt and getWordCount.
     */
    public void setWordList(ArrayList wordList) {
        this.wordList = wordList;
    }

    /**
     * Returns a drawable resource id for the main background: the _ics variants on API 14 and up,
     * the plain ones otherwise. A theme outside 1 to 8 returns 0, which names no resource.
     */
    public int getThemeBackground() {
        int resid = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer theme = Integer.valueOf(prefs.getString("listTheme", "2"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            switch (theme) {
                case 3:
                    resid = R.drawable.mainbg_green_ics;
                    break;
                case 2:
                    resid = R.drawable.mainbg_blue_ics;
                    break;
                case 4:
                    resid = R.drawable.mainbg_grey_ics;
                    break;
                case 5:
                    resid = R.drawable.mainbg_orange_ics;
                    break;
                case 6:
                    resid = R.drawable.mainbg_pink_ics;
                    break;
                case 7:
                    resid = R.drawable.mainbg_purple_ics;
                    break;
                case 8:
                    resid = R.drawable.mainbg_white_ics;
                    break;
                case 1:
                    resid = R.drawable.mainbg_black_ics;
                    break;
            }
        } else {
            switch (theme) {
                case 3:
                    resid = R.drawable.mainbg_green;
                    break;
                case 2:
                    resid = R.drawable.mainbg_blue;
                    break;
                case 4:
                    resid = R.drawable.mainbg_grey;
                    break;
                case 5:
                    resid = R.drawable.mainbg_orange;
                    break;
                case 6:
                    resid = R.drawable.mainbg_pink;
                    break;
                case 7:
                    resid = R.drawable.mainbg_purple;
                    break;
                case 8:
                    resid = R.drawable.mainbg_white;
                    break;
                case 1:
                    resid = R.drawable.mainbg_black;
                    break;
            }
        }
        return resid;
    }

    /**
     * position indexes wordList directly; outside 0 to size-1 ArrayList throws
     * IndexOutOfBoundsException, and a null element comes back as null.
     */
    public Integer getWordAt(Integer position) {
        return (Integer) wordList.get(position);
    }

    /**
     * Wraps words of an HTML fragment in spans whose onclick calls android.findword with the
     * cleaned word, leaving tags and bracketed text unchanged. A run starts at the first character
     * outside tags and brackets and ends at a delimiter or at the last scanned character; a
     * delimiter other than < or [ stays inside the run. Example: cat dog becomes one span showing
     * cat followed by its space and one showing dog, each calling findword with the bare word.
     */
    public String linkifyWords(String ct) {

        // '<' and '[' set these flags at once, while '>' and ']' clear them only after being
        // copied, so the closing characters stay with their tag or bracket.
        Boolean withintag = false;
        Boolean withinbrack = false;
        // Start index of the current run, or -1 when no run is open.
        int wordstart = -1;
        StringBuilder curword = new StringBuilder(50);

        // Initial capacity only; the builder grows for longer text.
        StringBuilder nc = new StringBuilder(20000);

        // only the first ~2000 characters are processed, cut back to the preceding space
        int strlenmax = ct.length();
        // Example: in a 5000-character text with a space at 1996 and none from 1997 to 2000, only
        // the first 1996 characters are scanned. With no space in the first 2001 characters,
        // none are scanned.
        if (strlenmax > 2000) {
            strlenmax = 2000;

            // charAt(2000) is in range because this branch runs only for text longer than 2000
            // characters.
            char ctsymb = ct.charAt(strlenmax);
            // If no space is found the loop stops at 0, and the tail step then copies the whole
            // text unchanged.
            while (!(ctsymb == ' ') && strlenmax > 0) {
                strlenmax--;
                ctsymb = ct.charAt(strlenmax);
            }

        }

        for (int i = 0; i < strlenmax; i++) {
            char curchar = ct.charAt(i);
            // The flags are set before the run check, so a '<' or '[' closes an open run without
            // becoming part of it.
            if (curchar == '[') withinbrack = true;
            if (curchar == '<') withintag = true;

            // The second test lets an open run be closed by the '<' or '[' that has just set a
            // flag.
            if (((withintag == false) && (withinbrack == false)) || (wordstart >= 0)) { // don't linkify within tags

                // Any character starts a run here, including a delimiter left after the previous
                // run. Example: in a, b the runs are a followed by its comma and a space followed
                // by b; both clean to one letter, so neither gets a link.
                if (wordstart == -1) {
                    wordstart = i;
                } else {

                    // The i == strlenmax - 1 test ends the run at the last scanned character even
                    // without a delimiter.
                    if ((curchar == ' ') || (curchar == ';') || (curchar == '.') || (curchar == ',') || (curchar == '[') || (curchar == '<') || (curchar == '}') || (curchar == '{') || (curchar == '(') || (curchar == ')') || (curchar == '|') || (curchar == '\\') || (curchar == '/') || (curchar == '=') || (curchar == '@') || (curchar == '$') || (curchar == '\n') || (curchar == '\r') || (i == strlenmax - 1)) {

                        curword = new StringBuilder(50);

                        // Outside tags the delimiter is kept in the run; when the delimiter has
                        // just opened a tag or bracket it is left out and copied by the step
                        // further down.
                        if ((withintag == false) && (withinbrack == false)) {
                            curword.append(ct.substring(wordstart, i + 1));
                        } else {
                            curword.append(ct.substring(wordstart, i));
                        }

                        // A run that begins with '&' and ends with ';' is copied without a link,
                        // so an entity such as &amp; at the start of a run is not broken up.
                        // Because ';' is a delimiter, such a run always ends at its ';'.
                        if ((curword.toString().startsWith("&")) && (curword.toString().endsWith(";"))) {
                            nc.append(curword);

                        } else {

                            // Only letters, digits, '-' and apostrophes go into the findword
                            // argument; the visible text keeps the whole run, punctuation and
                            // trailing delimiter included.
                            StringBuilder curword_resolved = new StringBuilder(50);

                            for (int j = 0; j <= curword.length() - 1; j++) {

                                char curchar_resolved = curword.charAt(j);

                                if ((Character.isLetter(curchar_resolved)) || (Character.isDigit(curchar_resolved)) || (curchar_resolved == '-') || (curchar_resolved == '\'')) {
                                    curword_resolved.append(curchar_resolved);
                                }

                            }

                            // A cleaned word of one character or none is copied without a link.
                            // Example: the run don't, (comma included) gives a span that shows
                            // don't, and calls findword with don\'t.
                            if ((curword_resolved.length() > 1)) {

                                nc.append("<span onclick=\"android.findword('");
                                // An apostrophe is escaped so it stays inside the quoted script string.
                                nc.append(curword_resolved.toString().replace("'", "\\'"));
                                nc.append("');\">");
                                nc.append(curword.toString());
                                nc.append("</span>");

                            } else {

                                nc.append(curword.toString());

                            }

                        }

                        // Closing the run lets the next character start a new one.
                        wordstart = -1;

                    }

                }

                // Tag and bracket characters reach this line only when the run branch was entered
                // with a flag set, which happens for the '<' or '[' that closed a run; all other
                // tag characters take the else branch.
                if ((withintag == true) || (withinbrack == true)) nc.append(curchar);

            } else nc.append(curchar);

            if (withintag == true) if (curchar == '>') withintag = false;
            if (withinbrack == true) if (curchar == ']') withinbrack = false;

        }

        // a word that started on the last processed character was never flushed
        if (wordstart >= 0) {
            nc.append(ct.substring(wordstart, strlenmax));
        }

        // Text past the scanned limit is appended as is, with no links.
        if (ct.length() > strlenmax) {
            nc.append(ct.substring(strlenmax));
        }

        return nc.toString();
    }

    /**
     * Color resource id for word text under the current theme, or 0 outside themes 1 to 8. Like
     * the other theme getters it rereads listTheme on each call, so a changed preference applies
     * at once.
     */
    public int getWordColor() {
        int resid = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer theme = Integer.valueOf(prefs.getString("listTheme", "2"));
        switch (theme) {
            case 3:
                resid = R.color.greenword;
                break;
            case 2:
                resid = R.color.blueword;
                break;
            case 4:
                resid = R.color.greyword;
                break;
            case 5:
                resid = R.color.orangeword;
                break;
            case 6:
                resid = R.color.pinkword;
                break;
            case 7:
                resid = R.color.purpleword;
                break;
            case 8:
                resid = R.color.whiteword;
                break;
            case 1:
                resid = R.color.blackword;
                break;
        }
        return resid;
    }

    public void setLastIndex(Integer idx) {
        this.lastIndex = idx;
    }

    /**
     * Drawable id for the top bar background; unlike getThemeBackground it has no API-level
     * variants. It returns 0 outside themes 1 to 8.
     */
    public int getTopBackground() {
        int resid = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer theme = Integer.valueOf(prefs.getString("listTheme", "2"));
        switch (theme) {
            case 3:
                resid = R.drawable.topbg_green;
                break;
            case 2:
                resid = R.drawable.topbg_blue;
                break;
            case 4:
                resid = R.drawable.topbg_grey;
                break;
            case 5:
                resid = R.drawable.topbg_orange;
                break;
            case 6:
                resid = R.drawable.topbg_pink;
                break;
            case 7:
                resid = R.drawable.topbg_purple;
                break;
            case 8:
                resid = R.drawable.topbg_white;
                break;
            case 1:
                resid = R.drawable.topbg_black;
                break;
        }
        return resid;
    }

    /**
     * Same theme mapping as getTopBackground, but to the _180 drawables.
     */
    public int getTopBackground180() {
        int resid = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer theme = Integer.valueOf(prefs.getString("listTheme", "2"));
        switch (theme) {
            case 3:
                resid = R.drawable.topbg_green_180;
                break;
            case 2:
                resid = R.drawable.topbg_blue_180;
                break;
            case 4:
                resid = R.drawable.topbg_grey_180;
                break;
            case 5:
                resid = R.drawable.topbg_orange_180;
                break;
            case 6:
                resid = R.drawable.topbg_pink_180;
                break;
            case 7:
                resid = R.drawable.topbg_purple_180;
                break;
            case 8:
                resid = R.drawable.topbg_white_180;
                break;
            case 1:
                resid = R.drawable.topbg_black_180;
                break;
        }
        return resid;
    }

    /**
     * Button color resource id per theme, or 0 when the theme has no case.
     */
    public int getButtonColor() {
        int resid = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer theme = Integer.valueOf(prefs.getString("listTheme", "2"));
        switch (theme) {
            case 3:
                resid = R.color.greenbutton;
                break;
            case 2:
                resid = R.color.bluebutton;
                break;
            case 4:
                resid = R.color.greybutton;
                break;
            case 5:
                resid = R.color.orangebutton;
                break;
            case 6:
                resid = R.color.pinkbutton;
                break;
            case 7:
                resid = R.color.purplebutton;
                break;
            case 8:
                resid = R.color.whitebutton;
                break;
            case 1:
                resid = R.color.blackbutton;
                break;
        }
        return resid;
    }

    /**
     * Consumes pendingQuery: it is cleared on entry, so a second call returns "". Returns the
     * longest prefix of the trimmed query for which findWords gives any row, or "" when none
     * does. Example: for "catsx", if "catsx" gets no row and "cats" does, the result is "cats".
     */
    public String findPrefixMatch() {

        // The query is copied before pendingQuery is cleared below.
        String lookupstr = pendingQuery;

        // With nothing pending, the method returns an empty string without touching the database.
        if (pendingQuery.equals("")) {
            lookupstr = "";
        } else {

            // Cleared before any lookup, so even a failed search leaves nothing pending.
            pendingQuery = "";

            lookupstr = lookupstr.trim();

            if (lookupstr.length() >= 1) {

                boolean found = false;

                Cursor cursor = getDatabase().findWords(lookupstr, 0);

                if (cursor != null) {

                    // shorten the query one character at a time until something matches
                    do {

                        // The length test ends the loop once every character has been dropped:
                        // found becomes true even when findWords on the empty string gives no row,
                        // and the result is the empty string. Example: xyz with no matches tries
                        // xyz, xy and x, then stops at the empty string.
                        if (cursor.moveToFirst() || (lookupstr.length() <= 0)) {
                            found = true;
                        } else {
                            cursor.close();
                            lookupstr = lookupstr.substring(0, lookupstr.length() - 1);
                            cursor = getDatabase().findWords(lookupstr, 0);
                        }

                    } while ((!found) && (cursor != null));

                    // found can be false here only when findWords returned null and ended the
                    // loop, so only the found path holds a cursor to close.
                    if (found) {
                        cursor.close();
                    } else {
                        lookupstr = "";
                    }

                } else {
                    lookupstr = "";
                }


            } else {
                lookupstr = "";
            }
        }

        return lookupstr;

    }

    /**
     * Description color as a color resource id per theme, or 0 outside themes 1 to 8.
     */
    public int getDescrColor() {
        int resid = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer theme = Integer.valueOf(prefs.getString("listTheme", "2"));
        switch (theme) {
            case 3:
                resid = R.color.greendescr;
                break;
            case 2:
                resid = R.color.bluedescr;
                break;
            case 4:
                resid = R.color.greydescr;
                break;
            case 5:
                resid = R.color.orangedescr;
                break;
            case 6:
                resid = R.color.pinkdescr;
                break;
            case 7:
                resid = R.color.purpledescr;
                break;
            case 8:
                resid = R.color.whitedescr;
                break;
            case 1:
                resid = R.color.blackdescr;
                break;
        }
        return resid;
    }

    /**
     * True from a missed lookupWord until a hit, an empty lookup or findPrefixMatch clears the
     * query.
     */
    public boolean hasPendingQuery() {
        return (!pendingQuery.equals(""));
    }

    public Integer getCurrentId() {
        return currentId;
    }

    /**
     * Null if read before onCreate.
     */
    public Boolean getIsReference() {
        return isReference;
    }

    /**
     * Throws NullPointerException until setWordList has stored a list.
     */
    public Integer getWordCount() {
        return wordList.size();
    }

    public Integer getLastIndex() {
        return lastIndex;
    }

    /**
     * Only the first call asks the database. Within this class dbCheckState is set only here, so
     * later calls return the cached answer even if availability has changed.
     */
    public Boolean isDbAvailable() {
        Boolean result;
        // -1: not yet checked, 1: available, 0: not available
        if (dbCheckState.equals(-1)) {
            if (getDatabase().checkAvailable()) {
                result = true;
                dbCheckState = 1;
            } else {
                result = false;
                dbCheckState = 0;
            }
        } else {
            if (dbCheckState.equals(1)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds a new Typeface from the bundled asset on every call; nothing is cached.
     */
    public Typeface getCodeFont() {
        return Typeface.createFromAsset(getAssets(), "fonts/code2000.ttf");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The database is created first, before the flags and helpers.
        this.database = new WordDatabase(this);

        pendingQuery = "";
        currentId = 0;
        // Only the exact text true turns either flag on.
        if (getString(R.string.isreference).equals("true")) {
            isReference = true;
        } else {
            isReference = false;
        }
        if (getString(R.string.isfree).equals("true")) {
            isFree = true;
        } else {
            isFree = false;
        }

        // The helpers are built last, so anything they read from this application while being
        // constructed already finds the database and both flags set.
        themeManager = new ThemeManager(this);
        activityTracker = new ActivityTracker();
        adCoordinator = new AdCoordinator(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the database under memory pressure when it is open; the instance stays in the
        // field, so later lookups go through the same object.
        if (this.database.isOpen()) {
            this.database.close();
        }
    }

    @Override
    public void onTerminate() {
        // The platform does not call onTerminate on real devices, so this close runs only in
        // emulated process environments.
        super.onTerminate();
        if (this.database.isOpen()) {
            this.database.close();
        }
    }

}
