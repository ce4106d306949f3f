// Stand-in for Minecraft: a piece of chat text, literal or translated, with siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import io.netty.buffer.ByteBuf;

public interface Component {
    /** Saved as JSON: text or translate (with plain string arguments), colour, italic and extra siblings. */
    Codec<Component> CODEC = Codec.of(c -> DataResult.success(Json.write(c)), json -> {
        try {
            return DataResult.success(Json.read(json));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Bad text component: " + e.getMessage());
        }
    });
    /**
     * Minecraft sends components as NBT, not as a JSON string as here.
     */
    StreamCodec<ByteBuf, Component> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(
            text -> Json.read(JsonParser.parseString(text)), c -> Json.write(c).toString());

    Style getStyle();

    List<Component> getSiblings();

    /** The text in English, with translation keys looked up. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    final class Json {
        private Json() {
        }

        static JsonObject write(Component c) {
            MutableComponent m = (MutableComponent) c;
            JsonObject o = new JsonObject();
            if (m.key() == null) {
                o.addProperty("text", m.text());
            } else {
                o.addProperty("translate", m.key());
                JsonArray with = new JsonArray();
                for (Object arg : m.args()) with.add(arg instanceof Component a ? write(a) : new JsonPrimitive(String.valueOf(arg)));
                o.add("with", with);
            }
            if (m.getStyle().color() != null) o.addProperty("color", m.getStyle().color().value());
            if (m.getStyle().italic() != null) o.addProperty("italic", m.getStyle().italic());
            if (!m.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                m.getSiblings().forEach(s -> extra.add(write(s)));
                o.add("extra", extra);
            }
            return o;
        }

        static MutableComponent read(JsonElement json) {
            JsonObject o = json.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = with.get(i).isJsonObject() ? read(with.get(i)) : with.get(i).getAsString();
                }
                m = translatable(o.get("translate").getAsString(), args);
            } else {
                m = literal(o.get("text").getAsString());
            }
            Style style = Style.EMPTY;
            if (o.has("color")) style = style.withColor(TextColor.fromRgb(o.get("color").getAsInt()));
            if (o.has("italic")) style = style.withItalic(o.get("italic").getAsBoolean());
            m.setStyle(style);
            if (o.has("extra")) o.getAsJsonArray("extra").forEach(e -> m.append(read(e)));
            return m;
        }
    }
}
