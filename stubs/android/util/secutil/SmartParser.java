/*
 * Stand-in for the vendor text parser (android.util.secutil.SmartParser), which no package registry
 * serves. It finds phone numbers (info type 3), e-mail addresses (4) and web addresses (5) in a
 * text with the platform's android.util.Patterns.
 */
package android.util.secutil;

import android.content.Context;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartParser {
    private final String text;

    public SmartParser(String text, Context context, int flags) {
        this.text = text == null ? "" : text;
    }

    public SmartParsingData getTotalData() {
        SmartParsingData data = new SmartParsingData();
        collect(data, 4, Patterns.EMAIL_ADDRESS);
        Matcher urls = Patterns.WEB_URL.matcher(text);
        while (urls.find()) {
            // the domain part of an e-mail address is not a web address of its own
            boolean inEmail = false;
            for (String email : data.getInfo(4)) {
                inEmail |= email.contains(urls.group());
            }
            if (!inEmail) {
                data.add(5, urls.group());
            }
        }
        collect(data, 3, Patterns.PHONE);
        return data;
    }

    private void collect(SmartParsingData data, int type, Pattern pattern) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            data.add(type, matcher.group());
        }
    }
}
