/*
 * Round-trips a glowing custom trim through ItemStack's save codec and stream codec. It also
 * checks that CustomTrimData's codec and packet codec refuse out-of-range values. saved encodes
 * DATA to JSON, replaces one field, parses the result and returns the parse error message, or
 * "accepted". The packet checks write fields by hand in the order target, width, height, pixel
 * bytes, then text.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.PixelCodec;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;

import java.util.Base64;

import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J19: a custom trim survives saving and loading and the trip to the client; bad values are refused. */
class SavedTrimTest {
    private static final CustomTrimData DATA = RecipeTest.data("chestplate", true);

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void customTrimSurvivesSaveLoadAndTheNetwork() {
        ItemStack stack = CustomTemplateItem.create(DATA, "Stripes");
        // Encoding the whole stack nests the trim under "components", keyed by its component id.
        JsonElement saved = ItemStack.CODEC.encodeStart(stack).getOrThrow();
        JsonObject trim = saved.getAsJsonObject().getAsJsonObject("components").getAsJsonObject("armortrimtemplate:custom_trim");
        // Pixels are saved as base64 text, so the field is a single string of base64 characters.
        assertTrue(trim.get("pixels").getAsString().matches("[A-Za-z0-9+/]+=*"), "pixels are base64");
        ItemStack loaded = ItemStack.CODEC.parse(saved).getOrThrow();
        assertTrue(ItemStack.isSameItemSameComponents(stack, loaded));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ItemStack.STREAM_CODEC.encode(buf, stack);
        // The decoded trim must equal the original, so no field is lost on the way to the client.
        assertEquals(DATA, ItemStack.STREAM_CODEC.decode(buf).get(ModComponents.CUSTOM_TRIM));
    }

    private static String saved(String field, JsonPrimitive value) {
        JsonObject json = CustomTrimData.CODEC.encodeStart(DATA).getOrThrow().getAsJsonObject();
        json.add(field, value);
        return CustomTrimData.CODEC.parse(json).errorMessage().orElse("accepted");
    }

    @Test
    void badBase64SizesAndLongTextAreRefused() {
        assertEquals("pixels: Invalid base64 pixel data", saved("pixels", new JsonPrimitive("not base64!")));
        // Width and height must lie between 1 and 64, and text fields between 0 and 64 characters.
        assertEquals("width: Value 65 outside of range [1:64]", saved("width", new JsonPrimitive(65)));
        assertEquals("height: Value 0 outside of range [1:64]", saved("height", new JsonPrimitive(0)));
        assertEquals("author: String length 65 outside of range [0:64]", saved("author", new JsonPrimitive("a".repeat(65))),
                "text that could not be sent is refused on load");
        // One byte over PixelCodec.MAX_PACKED_BYTES is refused even though the text is valid
        // base64.
        assertEquals("pixels: Pixel data too long", saved("pixels",
                new JsonPrimitive(Base64.getEncoder().encodeToString(new byte[PixelCodec.MAX_PACKED_BYTES + 1]))));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        // A width of 65 must make decoding throw DecoderException, matching the JSON codec's
        // refusal of the same value.
        buf.writeIdentifier(DATA.target()).writeVarInt(65).writeVarInt(32);
        assertThrows(DecoderException.class, () -> CustomTrimData.PACKET_CODEC.decode(buf));
        RegistryFriendlyByteBuf longName = new RegistryFriendlyByteBuf();
        // The string is written with a limit of 100 so the buffer accepts it, while the decoder
        // must still refuse 65 characters.
        longName.writeIdentifier(DATA.target()).writeVarInt(64).writeVarInt(32).writeByteArray(DATA.pixels()).writeUtf("a".repeat(65), 100);
        assertThrows(DecoderException.class, () -> CustomTrimData.PACKET_CODEC.decode(longName));
        // Building the record directly does not throw, so the packet encoder itself must refuse
        // the 65-character author.
        CustomTrimData tooLong = new CustomTrimData(DATA.target(), 64, 32, DATA.pixels(), "a".repeat(65), "", false);
        assertThrows(EncoderException.class, () -> CustomTrimData.PACKET_CODEC.encode(new RegistryFriendlyByteBuf(), tooLong));
    }
}
