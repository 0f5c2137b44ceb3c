package app.topics

/**
 * A topics request, made on behalf of the ads SDK named here.
 */
class UriSource(val adsSdkName: String)
