/*
 * A Gson adapter that maps the server's boolean forms onto Boolean when reading, and writes a
 * Boolean back as a JSON boolean.
 */
package com.calvavel.module.requset;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean the server may send as true/false, 1/0 or "1"/"0" (also "true"/"false").
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }
        if (token == JsonToken.NUMBER) {
            // A fraction such as 0.5 makes nextInt throw.
            return in.nextInt() != 0;
        }
        // For strings, "1" or "true" in any case give true, and "0", "yes" or "" give false.
        String value = in.nextString();
        return "1".equals(value) || Boolean.parseBoolean(value);
    }
}
