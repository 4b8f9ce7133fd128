package app.util2;

public class ParamBuilder {
    public final StringBuilder builder;
    public String cachedQuery;

    public ParamBuilder() {
        this.builder = new StringBuilder();
    }

    public void append(String str, Object obj) {
        if (obj == null) {
            obj = "";
        }

        if (builder.length() > 0) {
            builder.append('&');
        }

        builder.append(str).append('=').append(obj);
        this.cachedQuery = null;
    }

    public void clear() {
        builder.setLength(0);
        this.cachedQuery = null;
    }

    public String build() {
        return toString();
    }

    @Override
    public String toString() {
        if (cachedQuery == null) {
            cachedQuery = builder.toString();
        }
        return cachedQuery;
    }
}
