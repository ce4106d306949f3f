// Stand-in for Fabric Loader: starts Mixin and applies mixins to classes as they load (Java agent).
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinLaunch {
    private static final String[] SKIP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
        "org.objectweb.", "com.google.", "org.slf4j.", "io.netty.", "org.joml.", "org.lwjgl.", "org.junit.",
        "org.apache.maven.", "net.fabricmc.loader."};
    private static volatile IMixinTransformer mixer; // null until Mixin is ready

    private MixinLaunch() {}

    public static void bootstrap(Instrumentation inst, List<String> configs) {
        // Mixins are applied by a java.lang.instrument transformer here, where Fabric Loader
        // applies them in its own class loader. Classes loaded before mixer is set, those from the
        // bootstrap loader, redefinitions and those under the SKIP prefixes stay unmixed.
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader cl, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                IMixinTransformer t = mixer;
                if (t == null || name == null || cl == null || redefined != null) return null;
                String dotted = name.replace('/', '.');
                for (String p : SKIP) if (dotted.startsWith(p)) return null;
                try {
                    byte[] out = t.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable e) {
                    // The JVM swallows transformer exceptions and loads the class unmixed; report, then
                    // hand back a broken class file so the load fails with ClassFormatError instead.
                    System.err.println("[Mixin] failed to transform " + dotted);
                    e.printStackTrace();
                    return new byte[4];
                }
            }
        });
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        try {
            Method go = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            go.setAccessible(true);
            go.invoke(null, MixinEnvironment.Phase.INIT);
            go.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot move Mixin to the DEFAULT phase", e);
        }
        mixer = StandInMixinService.factory.createTransformer();
    }
}
