/*
 * Stand-in for libby's Library (libby is not served by a package registry): the Maven coordinates of a jar to load,
 * or the url of a jar that is loaded as it is.
 */
package com.alessiodp.libby;

public final class Library {
    final String groupId;
    final String artifactId;
    final String version;
    final String url;
    final boolean resolveTransitiveDependencies;

    private Library(Builder builder) {
        // The group id is kept as given; libby's Library turns "{}" in it into ".".
        groupId = builder.groupId;
        artifactId = builder.artifactId;
        version = builder.version;
        url = builder.url;
        resolveTransitiveDependencies = builder.resolveTransitiveDependencies;
    }

    /** The jar's path below a repository or the save directory: group path/artifact/version/artifact-version.jar */
    String path(String extension) {
        return groupId.replace('.', '/') + "/" + artifactId + "/" + version + "/" + artifactId + "-" + version + extension;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String groupId;
        private String artifactId;
        private String version;
        private String url;
        private boolean resolveTransitiveDependencies;

        public Builder groupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder artifactId(String artifactId) {
            this.artifactId = artifactId;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder resolveTransitiveDependencies(boolean resolveTransitiveDependencies) {
            this.resolveTransitiveDependencies = resolveTransitiveDependencies;
            return this;
        }

        public Library build() {
            return new Library(this);
        }
    }
}
