/*
 * Loads the device's audio feature flags from /etc/sapa_feature.xml into a vector indexed by the
 * Sapa SUPPORT_* constants, and answers lookups by index. The constructor parses the file once.
 * readFeed walks the children of the feed root, turns each feature element's name and value
 * attributes into a Feature, and stores it at the slot getIndex maps its name to. Other elements
 * are skipped whole. If the file is missing or any parse error occurs, mList stays null and every
 * feature reads as disabled.
 */
package com.samsung.android.sdk.professionalaudio;

import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SapaFeature {
    static class Feature {
        final String name;
        final boolean value;

        private Feature(String name, boolean value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Slots with no matching feature element hold null. Slot 0 collects any unrecognised feature
     * name.
     */
    private Vector<Feature> mList;
    /**
     * With a null namespace, the require calls match on tag name alone.
     */
    private static final String ns = null;

    SapaFeature() {
        initialize();
    }

    boolean isFeatureEnabled(int type) {
        boolean ret = false;
        if (mList != null) {
            try {
                // A null slot gives false. So does any index outside the vector, including a
                // negative one, because the exception is caught below.
                Feature f = mList.get(type);
                if (f != null) {
                    ret = f.value;
                }
            } catch (IndexOutOfBoundsException e) {
                // Unknown feature type: treated as not enabled
            }
        }
        return ret;
    }

    void initialize() {
        File f = new File("/etc/sapa_feature.xml");
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            // mList is assigned only if parsing finishes, so a parse exception leaves it null
            // instead of partly filled.
            mList = parse(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Vector<Feature> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // Moves to the root start tag so readFeed can require it to be feed.
            parser.nextTag();
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private Vector<Feature> readFeed(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        Vector<Feature> entries = new Vector<Feature>(20);
        // Starts with ten null slots, covering indices 0 to 9 of the SUPPORT_* values, so set
        // works without growing the vector.
        entries.setSize(10);

        parser.require(XmlPullParser.START_TAG, ns, "feed");
        // The loop ends at the first end tag it meets at this level, which is the closing feed
        // tag, because readFeature and skip consume whole child elements.
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("feature")) {
                Feature feature = readFeature(parser);
                // Unrecognised names map to slot 0, so the last unknown feature in the file ends
                // up there.
                int index = getIndex(feature.name);
                // Each feature is stored at the slot of its SUPPORT_* constant
                try {
                    entries.set(index, feature);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // The vector grows to fit only when the index is past its current size.
                    // getIndex returns at most 9, so with the current mapping the initial ten
                    // slots are always enough.
                    if (index >= entries.size()) {
                        entries.setSize(index + 1);
                        entries.set(index, feature);
                    }
                }
            } else {
                skip(parser);
            }
        }
        return entries;
    }

    private int getIndex(String name) {
        if (name.compareTo("support_low_latency") == 0) {
            return Sapa.SUPPORT_LOW_LATENCY;
        } else if (name.compareTo("support_mid_latency") == 0) {
            return Sapa.SUPPORT_MID_LATENCY;
        } else if (name.compareTo("support_high_latency") == 0) {
            return Sapa.SUPPORT_HIGH_LATENCY;
        } else if (name.compareTo("support_capture_device") == 0) {
            return Sapa.SUPPORT_CAPTURE_DEVICE;
        } else if (name.compareTo("support_dummy_mode") == 0) {
            return Sapa.SUPPORT_DUMMY;
        } else if (name.compareTo("support_playback_device") == 0) {
            return Sapa.SUPPORT_PLAYBACK_DEVICE;
        } else if (name.compareTo("support_boost_mode") == 0) {
            return Sapa.SUPPORT_BOOST_MODE;
        } else if (name.compareTo("support_samplerate_48000") == 0) {
            return Sapa.SUPPORT_SAMPLERATE_48000;
        } else if (name.compareTo("support_samplerate_44100") == 0) {
            return Sapa.SUPPORT_SAMPLERATE_44100;
        } else
            return Sapa.SUPPORT_RESERVED;
    }

    private Feature readFeature(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = "";
        String value = "";
        parser.require(XmlPullParser.START_TAG, ns, "feature");
        String tag = parser.getName();
        if (tag.equals("feature")) {
            name = parser.getAttributeValue(null, "name");
            value = parser.getAttributeValue(null, "value");
            // The feature element must be empty apart from whitespace. Nested content makes the
            // following require throw.
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, ns, "feature");
        // Only the exact text true enables a feature; any other case or spacing reads as false.
        return new Feature(name, value.contentEquals("true") ? true : false);
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth starts at 1 for the current start tag and the loop stops once the matching end tag
        // is consumed. For example, <a><b/></a> goes 1, 2, 1, 0.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
