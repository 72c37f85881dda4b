/*
 * Reads the glTF JSON and its buffers, then builds materials, meshes, nodes with their child
 * links, animations, and one libGDX Model per scene that shares those nodes, materials and
 * animations. Unlike gdx-gltf, a material here gets only the base color texture: the base color
 * factor, metallic-roughness, normal, occlusion and emissive entries are ignored. Texture samplers
 * are ignored too, whereas gdx-gltf maps them to texture filters and wrap modes.
 */
package net.mgsx.gltf.loaders.gltf;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;

import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;
import net.mgsx.gltf.scene3d.scene.SceneAsset;
import net.mgsx.gltf.scene3d.scene.SceneModel;

/**
 * Stand-in for gdx-gltf's net.mgsx.gltf.loaders.gltf.GLTFLoader (gdx-gltf is not on Maven
 * Central). Reads a .gltf JSON file (buffers as data URIs or files beside it) into plain libGDX
 * models: nodes with their transforms and meshes (position, normal, first UV set), materials with
 * the base color texture, and the node animations. No skins, morph targets, cameras or lights.
 */
public class GLTFLoader {
    private static final int FLOAT = 5126, UNSIGNED_SHORT = 5123, UNSIGNED_INT = 5125, UNSIGNED_BYTE = 5121;

    private FileHandle file;
    private JsonValue root;
    private final Array<ByteBuffer> buffers = new Array<>();

    public SceneAsset load(FileHandle file) {
        this.file = file;
        root = new JsonReader().parse(file);
        buffers.clear();
        for (JsonValue buffer = child("buffers"); buffer != null; buffer = buffer.next) {
            buffers.add(ByteBuffer.wrap(read(buffer.getString("uri"))).order(ByteOrder.LITTLE_ENDIAN));
        }
        SceneAsset asset = new SceneAsset();
        Array<Material> materials = loadMaterials(asset);
        Array<Array<NodePart>> meshes = loadMeshes(asset, materials);
        Array<Node> nodes = new Array<>();
        for (JsonValue node = child("nodes"); node != null; node = node.next) {
            nodes.add(loadNode(node, nodes.size, meshes));
        }
        int parent = 0;
        for (JsonValue node = child("nodes"); node != null; node = node.next, parent++) {
            for (JsonValue index = node.getChild("children"); index != null; index = index.next) {
                nodes.get(parent).addChild(nodes.get(index.asInt()));
            }
        }
        for (JsonValue animation = child("animations"); animation != null; animation = animation.next) {
            asset.animations.add(loadAnimation(animation, asset.animations.size, nodes));
        }
        for (JsonValue scene = child("scenes"); scene != null; scene = scene.next) {
            SceneModel sceneModel = new SceneModel();
            sceneModel.model = new Model();
            for (JsonValue index = scene.getChild("nodes"); index != null; index = index.next) {
                sceneModel.model.nodes.add(nodes.get(index.asInt()));
            }
            sceneModel.model.materials.addAll(materials);
            sceneModel.model.animations.addAll(asset.animations);
            sceneModel.model.calculateTransforms();
            asset.scenes.add(sceneModel);
        }
        if (asset.scenes.notEmpty()) {
            asset.scene = asset.scenes.get(root.getInt("scene", 0));
        }
        return asset;
    }

    private JsonValue child(String name) {
        return root.has(name) ? root.get(name).child : null;
    }

    private byte[] read(String uri) {
        return uri.startsWith("data:")
                ? Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1))
                : file.sibling(uri).readBytes();
    }

    private Array<Material> loadMaterials(SceneAsset asset) {
        Array<Material> materials = new Array<>();
        for (JsonValue material = child("materials"); material != null; material = material.next) {
            Material result = new Material(material.getString("name", "material" + materials.size));
            JsonValue baseColor = material.has("pbrMetallicRoughness")
                    ? material.get("pbrMetallicRoughness").get("baseColorTexture") : null;
            if (baseColor != null) {
                // An image must carry a uri in this stub; gdx-gltf also reads images stored in a
                // buffer view.
                int image = root.get("textures").get(baseColor.getInt("index")).getInt("source");
                byte[] bytes = read(root.get("images").get(image).getString("uri"));
                Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                Texture texture = new Texture(pixmap);
                pixmap.dispose();
                asset.disposables.add(texture);
                result.set(new PBRTextureAttribute(PBRTextureAttribute.BaseColorTexture, texture));
            }
            materials.add(result);
        }
        return materials;
    }

    /** One node part per primitive of each mesh, each primitive in its own libGDX mesh. */
    private Array<Array<NodePart>> loadMeshes(SceneAsset asset, Array<Material> materials) {
        Array<Array<NodePart>> meshes = new Array<>();
        for (JsonValue mesh = child("meshes"); mesh != null; mesh = mesh.next) {
            Array<NodePart> parts = new Array<>();
            for (JsonValue primitive = mesh.get("primitives").child; primitive != null; primitive = primitive.next) {
                JsonValue attributes = primitive.get("attributes");
                Array<VertexAttribute> layout = new Array<>();
                Array<float[]> data = new Array<>();
                addAttribute(attributes, "POSITION", VertexAttribute.Position(), layout, data);
                addAttribute(attributes, "NORMAL", VertexAttribute.Normal(), layout, data);
                addAttribute(attributes, "TEXCOORD_0", VertexAttribute.TexCoords(0), layout, data);
                int vertexCount = data.first().length / 3;
                int stride = 0;
                for (VertexAttribute attribute : layout) stride += attribute.numComponents;
                float[] vertices = new float[vertexCount * stride];
                for (int v = 0, offset = 0; v < vertexCount; v++) {
                    for (int a = 0; a < layout.size; a++) {
                        int n = layout.get(a).numComponents;
                        System.arraycopy(data.get(a), v * n, vertices, offset, n);
                        offset += n;
                    }
                }
                short[] indices = null;
                if (primitive.has("indices")) {
                    float[] values = readAccessor(primitive.getInt("indices"));
                    indices = new short[values.length];
                    for (int i = 0; i < values.length; i++) indices[i] = (short) values[i];
                }
                Mesh gdxMesh = new Mesh(true, vertexCount, indices == null ? 0 : indices.length,
                        layout.toArray(VertexAttribute.class));
                gdxMesh.setVertices(vertices);
                if (indices != null) gdxMesh.setIndices(indices);
                asset.disposables.add(gdxMesh);
                MeshPart meshPart = new MeshPart(mesh.getString("name", "mesh" + meshes.size) + "-" + parts.size, gdxMesh, 0,
                        indices == null ? vertexCount : indices.length, primitive.getInt("mode", 4));
                meshPart.update();
                parts.add(new NodePart(meshPart, primitive.has("material")
                        ? materials.get(primitive.getInt("material")) : new Material()));
            }
            meshes.add(parts);
        }
        return meshes;
    }

    private void addAttribute(JsonValue attributes, String name, VertexAttribute attribute,
                              Array<VertexAttribute> layout, Array<float[]> data) {
        if (attributes.has(name)) {
            layout.add(attribute);
            data.add(readAccessor(attributes.getInt(name)));
        }
    }

    private Node loadNode(JsonValue json, int index, Array<Array<NodePart>> meshes) {
        Node node = new Node();
        node.id = json.getString("name", "glNode " + index);
        if (json.has("matrix")) {
            Matrix4 matrix = new Matrix4(json.get("matrix").asFloatArray());
            matrix.getTranslation(node.translation);
            matrix.getRotation(node.rotation, true);
            matrix.getScale(node.scale);
        }
        if (json.has("translation")) node.translation.set(json.get("translation").asFloatArray());
        if (json.has("rotation")) {
            float[] r = json.get("rotation").asFloatArray();
            node.rotation.set(r[0], r[1], r[2], r[3]);
        }
        if (json.has("scale")) node.scale.set(json.get("scale").asFloatArray());
        if (json.has("mesh")) {
            for (NodePart part : meshes.get(json.getInt("mesh"))) {
                node.parts.add(new NodePart(part.meshPart, part.material));
            }
        }
        return node;
    }

    private Animation loadAnimation(JsonValue json, int index, Array<Node> nodes) {
        Animation animation = new Animation();
        animation.id = json.getString("name", "animation" + index);
        ObjectMap<Node, NodeAnimation> channels = new ObjectMap<>();
        for (JsonValue channel = json.get("channels").child; channel != null; channel = channel.next) {
            JsonValue target = channel.get("target");
            String path = target.getString("path");
            if (!target.has("node") || path.equals("weights")) continue;
            Node node = nodes.get(target.getInt("node"));
            NodeAnimation nodeAnimation = channels.get(node);
            if (nodeAnimation == null) {
                nodeAnimation = new NodeAnimation();
                nodeAnimation.node = node;
                channels.put(node, nodeAnimation);
                animation.nodeAnimations.add(nodeAnimation);
            }
            JsonValue sampler = json.get("samplers").get(channel.getInt("sampler"));
            float[] times = readAccessor(sampler.getInt("input"));
            float[] values = readAccessor(sampler.getInt("output"));
            // a cubic spline key holds in-tangent, value and out-tangent; only the value is kept
            int n = path.equals("rotation") ? 4 : 3;
            // STEP and CUBICSPLINE samplers both become plain keyframes here, while gdx-gltf keeps
            // the sampler's interpolation mode and, for CUBICSPLINE, the tangents.
            boolean cubic = sampler.getString("interpolation", "LINEAR").equals("CUBICSPLINE");
            for (int k = 0; k < times.length; k++) {
                int i = cubic ? (3 * k + 1) * n : k * n;
                animation.duration = Math.max(animation.duration, times[k]);
                if (path.equals("rotation")) {
                    if (nodeAnimation.rotation == null) nodeAnimation.rotation = new Array<>();
                    nodeAnimation.rotation.add(new NodeKeyframe<>(times[k], new Quaternion(values[i], values[i + 1], values[i + 2], values[i + 3])));
                } else {
                    Vector3 value = new Vector3(values[i], values[i + 1], values[i + 2]);
                    if (path.equals("translation")) {
                        if (nodeAnimation.translation == null) nodeAnimation.translation = new Array<>();
                        nodeAnimation.translation.add(new NodeKeyframe<>(times[k], value));
                    } else {
                        if (nodeAnimation.scaling == null) nodeAnimation.scaling = new Array<>();
                        nodeAnimation.scaling.add(new NodeKeyframe<>(times[k], value));
                    }
                }
            }
        }
        return animation;
    }

    /** Reads an accessor as floats (float, unsigned byte/short/int components). */
    private float[] readAccessor(int index) {
        JsonValue accessor = root.get("accessors").get(index);
        JsonValue view = root.get("bufferViews").get(accessor.getInt("bufferView"));
        int components = switch (accessor.getString("type")) {
            case "SCALAR" -> 1;
            case "VEC2" -> 2;
            case "VEC3" -> 3;
            case "VEC4" -> 4;
            default -> 16;
        };
        int componentType = accessor.getInt("componentType");
        int size = componentType == FLOAT || componentType == UNSIGNED_INT ? 4 : componentType == UNSIGNED_SHORT ? 2 : 1;
        int stride = view.getInt("byteStride", components * size);
        int start = view.getInt("byteOffset", 0) + accessor.getInt("byteOffset", 0);
        ByteBuffer buffer = buffers.get(view.getInt("buffer"));
        float[] result = new float[accessor.getInt("count") * components];
        for (int i = 0; i < result.length; i++) {
            int at = start + (i / components) * stride + (i % components) * size;
            result[i] = switch (componentType) {
                case FLOAT -> buffer.getFloat(at);
                case UNSIGNED_INT -> buffer.getInt(at) & 0xffffffffL;
                case UNSIGNED_SHORT -> buffer.getShort(at) & 0xffff;
                case UNSIGNED_BYTE -> buffer.get(at) & 0xff;
                default -> throw new IllegalArgumentException("unsupported component type " + componentType);
            };
        }
        return result;
    }
}
