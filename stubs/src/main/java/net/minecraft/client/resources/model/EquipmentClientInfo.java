// Stand-in for Minecraft: the kinds of worn equipment layers.
package net.minecraft.client.resources.model;

public final class EquipmentClientInfo {
    private EquipmentClientInfo() {
    }

    public enum LayerType {
        /**
         * Minecraft also has animal body layer types, which are absent here.
         */
        HUMANOID("humanoid"), HUMANOID_LEGGINGS("humanoid_leggings"), WINGS("wings");

        private final String folder;

        LayerType(String folder) {
            this.folder = folder;
        }

        public String folder() {
            return folder;
        }
    }
}
