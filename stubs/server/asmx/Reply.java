// Reply helpers of the android.asmx replacement: the inner XML of a <XResult> for each kind of reply the app reads.
package asmx;

final class Reply {

    private Reply() {
    }

    /** S, T and X: escaped text. Never empty, since an empty result reaches the app as "anyType{}", not text. */
    static String text(String s) {
        return s == null || s.isEmpty() ? " " : escape(s);
    }

    /**
     * A: one {@code <string>} per value, read by position. An empty value goes as one space: an empty item would read
     * as "anyType{}", while the callers trim the texts they show or compare the others with fixed words.
     */
    static String strings(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append("<string>").append(text(v)).append("</string>");
        }
        return sb.toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * X: the XML-in-a-string document {@code <NewDataSet><rowTag><col>v</col>…</rowTag>…</NewDataSet>}. Several row
     * tags nest, outermost first, so each row answers to every tag. Send it with {@code text(toString())}.
     */
    static final class DataSet {
        private final String[] rowTags;
        private final StringBuilder rows = new StringBuilder();

        DataSet(String... rowTags) {
            this.rowTags = rowTags;
        }

        /** Adds one row from column name, value pairs. */
        DataSet row(String... columnsAndValues) {
            for (String tag : rowTags) {
                rows.append('<').append(tag).append('>');
            }
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                String col = columnsAndValues[i];
                String v = columnsAndValues[i + 1];
                rows.append('<').append(col).append('>').append(escape(v == null ? "" : v))
                        .append("</").append(col).append('>');
            }
            for (int i = rowTags.length - 1; i >= 0; i--) {
                rows.append("</").append(rowTags[i]).append('>');
            }
            return this;
        }

        @Override
        public String toString() {
            return rows.length() == 0 ? "<NewDataSet />" : "<NewDataSet>" + rows + "</NewDataSet>";
        }
    }
}
