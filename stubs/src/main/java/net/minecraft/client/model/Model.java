// Stand-in for Minecraft: an entity model, drawn for a render state (the geometry is not modelled).
package net.minecraft.client.model;

public class Model<S> {
    private final String name;

    public Model(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
