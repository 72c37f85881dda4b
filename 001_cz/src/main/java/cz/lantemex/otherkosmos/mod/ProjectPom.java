/*
 * Jackson-mapped view of a Maven POM, read as XML from mod jars and as JSON from the repository
 * and the data file. Unknown elements are ignored, and developers and dependencies are read from
 * their wrapped list elements. Equality and hashing use only group, artifact and version, so the
 * manager's sets treat two POMs with the same coordinates as one mod.
 */
package cz.lantemex.otherkosmos.mod;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.Base64;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.Getter;

@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "project")
public final class ProjectPom {
    private String groupId;
    private String artifactId;
    private String version;
    private String name;
    private String description;
    @JacksonXmlElementWrapper(localName = "developers")
    @JacksonXmlProperty(localName = "developer")
    private Developer[] developers;
    @JacksonXmlElementWrapper(localName = "dependencies")
    @JacksonXmlProperty(localName = "dependency")
    private Dependency[] dependencies;
    /**
     * Free-form POM properties; module-class and module-image are read from here.
     */
    private Map<String, String> properties;

    @JsonIgnore
    public String getModuleClass() {
        return properties.get("module-class");
    }

    @JsonIgnore
    public Optional<byte[]> getModuleImage() {
        return Optional.ofNullable(properties.get("module-image")).map(Base64.getDecoder()::decode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupId, artifactId, version);
    }

    @Override
    public boolean equals(Object obj) {
        // Name, description, developers, dependencies and properties take no part, which matches
        // hashCode.
        if(this == obj) return true;
        if(obj instanceof ProjectPom pom) {
            return groupId.equals(pom.groupId) && artifactId.equals(pom.artifactId) && version.equals(pom.version);
        }
        return false;
    }

    @Getter
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Developer {
        private String id;
        private String name;
        private String email;
        private String organization;
        @JacksonXmlElementWrapper(localName = "roles")
        @JacksonXmlProperty(localName = "role")
        private String[] roles;
    }

    @Getter
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Dependency {
        /**
         * Only groupId and artifactId are used when ordering mods; the version here is not
         * compared.
         */
        private String groupId;
        private String artifactId;
        private String version;
        private String scope;
        @JacksonXmlElementWrapper(localName = "exclusions")
        @JacksonXmlProperty(localName = "exclusion")
        private Exclusion[] exclusions;

        @Getter
        public static final class Exclusion {
            private String groupId;
            private String artifactId;
        }
    }
}
