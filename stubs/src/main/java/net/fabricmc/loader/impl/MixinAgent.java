package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

// Stand-in for the Mixin runtime under Fabric Loader, as a Java agent: for each accessor mixin in
// the mixin configs that the mods' fabric.mod.json files name, the @Mixin target class is made to
// implement the mixin interface, each @Accessor("field") getter returning that field.
public final class MixinAgent {
	private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
	private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";

	private record Accessor(String mixin, String method, String descriptor, String field) {
	}

	private MixinAgent() {
	}

	public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
		Map<String, List<Accessor>> accessorsByTarget = new HashMap<>();
		for (JsonObject mod : modDescriptions()) {
			for (JsonElement configName : mod.has("mixins") ? mod.getAsJsonArray("mixins") : List.<JsonElement>of()) {
				JsonObject config = json(ClassLoader.getSystemResource(configName.getAsString()));
				for (String side : List.of("mixins", "client")) {
					for (JsonElement mixin : config.has(side) ? config.getAsJsonArray(side) : List.<JsonElement>of()) {
						readMixin(config.get("package").getAsString() + "." + mixin.getAsString(), accessorsByTarget);
					}
				}
			}
		}
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				List<Accessor> accessors = accessorsByTarget.get(className);
				return accessors == null ? null : apply(className, bytes, accessors);
			}
		});
	}

	static List<JsonObject> modDescriptions() throws IOException {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			mods.add(json(url));
		}
		return mods;
	}

	private static JsonObject json(URL url) throws IOException {
		try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	private static void readMixin(String className, Map<String, List<Accessor>> accessorsByTarget) throws IOException {
		String mixin = className.replace('.', '/');
		List<String> targets = new ArrayList<>();
		List<Accessor> accessors = new ArrayList<>();
		try (InputStream in = ClassLoader.getSystemResourceAsStream(mixin + ".class")) {
			new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
				@Override
				public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
					return !descriptor.equals(MIXIN) ? null : new AnnotationVisitor(Opcodes.ASM9) {
						@Override
						public AnnotationVisitor visitArray(String name) {
							// Only the class literals in value are read, so a target named by
							// string in Mixin's targets attribute gets no accessors here.
							return name.equals("value") ? this : null;
						}

						@Override
						public void visit(String name, Object value) {
							targets.add(((Type) value).getInternalName());
						}
					};
				}

				@Override
				public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
					return new MethodVisitor(Opcodes.ASM9) {
						@Override
						public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
							return !annotation.equals(ACCESSOR) ? null : new AnnotationVisitor(Opcodes.ASM9) {
								@Override
								public void visit(String key, Object field) {
									// A bare @Accessor with no value adds nothing here, because
									// ASM reports no visit for it, whereas Mixin derives the field
									// name from the getter's or setter's name.
									accessors.add(new Accessor(mixin, name, descriptor, (String) field));
								}
							};
						}
					};
				}
			}, ClassReader.SKIP_CODE);
		}
		for (String target : targets) {
			accessorsByTarget.computeIfAbsent(target, key -> new ArrayList<>()).addAll(accessors);
		}
	}

	private static byte[] apply(String target, byte[] bytes, List<Accessor> accessors) {
		ClassReader reader = new ClassReader(bytes);
		ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
		reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
			@Override
			public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
				Set<String> all = new LinkedHashSet<>(List.of(interfaces));
				accessors.forEach(accessor -> all.add(accessor.mixin()));
				super.visit(version, access, name, signature, superName, all.toArray(String[]::new));
			}

			@Override
			public void visitEnd() {
				for (Accessor accessor : accessors) {
					Type type = Type.getReturnType(accessor.descriptor());
					MethodVisitor method = super.visitMethod(Opcodes.ACC_PUBLIC, accessor.method(), accessor.descriptor(), null, null);
					method.visitCode();
					method.visitVarInsn(Opcodes.ALOAD, 0);
					// Every accessor becomes an instance getter through GETFIELD, whereas Mixin
					// also generates setters and accessors for static fields.
					method.visitFieldInsn(Opcodes.GETFIELD, target, accessor.field(), type.getDescriptor());
					method.visitInsn(type.getOpcode(Opcodes.IRETURN));
					method.visitMaxs(0, 0);
					method.visitEnd();
				}
				super.visitEnd();
			}
		}, 0);
		return writer.toByteArray();
	}
}
