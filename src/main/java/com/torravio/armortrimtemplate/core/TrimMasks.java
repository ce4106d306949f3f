package com.torravio.armortrimtemplate.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;

import org.jetbrains.annotations.Nullable;

/**
 * Definitions of the trimmable face regions on the armor and elytra
 * texture sheets, and the pixel masks built from them.
 */
public final class TrimMasks {

    /** A face region in texture pixel coordinates, given by its top-left corner and size. */
    public record Face(int x, int y, int w, int h, String partKey, String faceKey) {
        public boolean contains(int px, int py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }

    private static final Map<EquipmentSlot, List<Face>> ARMOR_FACES = new EnumMap<>(EquipmentSlot.class);
    private static final List<Face> ELYTRA_FACES = new ArrayList<>();

    private static final Map<EquipmentSlot, boolean[]> ARMOR_MASKS = new EnumMap<>(EquipmentSlot.class);
    private static boolean[] elytraMask;

    static {
        List<Face> head = new ArrayList<>();
        box(head, 0, 0, 8, 8, 8, "head");
        box(head, 32, 0, 8, 8, 8, "hat");

        List<Face> body = new ArrayList<>();
        box(body, 16, 16, 8, 12, 4, "body");

        List<Face> arm = new ArrayList<>();
        box(arm, 40, 16, 4, 12, 4, "arm");

        List<Face> leg = new ArrayList<>();
        box(leg, 0, 16, 4, 12, 4, "leg");

        ARMOR_FACES.put(EquipmentSlot.HEAD, head);
        // Chest and legs share the body faces, with arm and leg faces added respectively.
        ARMOR_FACES.put(EquipmentSlot.CHEST, concat(body, arm));
        ARMOR_FACES.put(EquipmentSlot.LEGS, concat(body, leg));
        // Feet reuse the leg faces of the legs slot.
        ARMOR_FACES.put(EquipmentSlot.FEET, leg);

        // One wing box at 22,0 with depth 2; its faces span x 22..53 and y 0..21.
        box(ELYTRA_FACES, 22, 0, 10, 20, 2, "wing");

        for (var entry : ARMOR_FACES.entrySet()) {
            ARMOR_MASKS.put(entry.getKey(), toMask(entry.getValue(), 64, 32));
        }
        elytraMask = toMask(ELYTRA_FACES, 64, 32);
    }

    private TrimMasks() {
    }

    /** Adds the six faces of a standard cuboid box starting at its UV origin. */
    private static void box(List<Face> out, int u, int v, int w, int h, int d, String part) {
        out.add(new Face(u + d, v, w, d, part, "top"));
        out.add(new Face(u + d + w, v, w, d, part, "bottom"));
        out.add(new Face(u, v + d, d, h, part, "right"));
        out.add(new Face(u + d, v + d, w, h, part, "front"));
        out.add(new Face(u + d + w, v + d, d, h, part, "left"));
        out.add(new Face(u + 2 * d + w, v + d, w, h, part, "back"));
    }

    private static List<Face> concat(List<Face> a, List<Face> b) {
        List<Face> list = new ArrayList<>(a);
        list.addAll(b);
        return list;
    }

    private static boolean[] toMask(List<Face> faces, int width, int height) {
        boolean[] mask = new boolean[width * height];
        for (Face face : faces) {
            // Pixels outside width x height are clipped, so a face reaching past the sheet edge
            // cannot index out of range.
            for (int y = face.y(); y < face.y() + face.h() && y < height; y++) {
                for (int x = face.x(); x < face.x() + face.w() && x < width; x++) {
                    mask[y * width + x] = true;
                }
            }
        }

        return mask;
    }

    /**
     * Item targets have no faces, so faceAt always returns null for them.
     */
    public static List<Face> faces(TrimTarget target) {
        return switch (target.kind()) {
            case ARMOR -> ARMOR_FACES.getOrDefault(target.slot(), List.of());
            case ELYTRA -> ELYTRA_FACES;
            case ITEM -> List.of();
        };
    }

    /** Pixel mask for a target, falling back to full coverage of the target size when no mask is defined. */
    public static boolean[] mask(TrimTarget target) {
        // A new full mask is built on each call for item targets and for armor slots without a
        // face list, such as the main hand.
        // Masks from the static maps are shared arrays, so callers must not modify them.
        boolean[] mask = switch (target.kind()) {
            case ARMOR -> ARMOR_MASKS.get(target.slot());
            case ELYTRA -> elytraMask;
            case ITEM -> null;
        };
        if (mask == null) {
            mask = new boolean[target.width() * target.height()];
            Arrays.fill(mask, true);
        }

        return mask;
    }

    /** Face containing the given pixel, or null for item targets and gaps. */
    @Nullable
    public static Face faceAt(TrimTarget target, int x, int y) {
        for (Face face : faces(target)) {
            if (face.contains(x, y)) {
                return face;
            }
        }

        return null;
    }
}
