package app.topics

/**
 * The topics returned for a request.
 */
class TopicsResult(val topics: List<TopicInfo>)
