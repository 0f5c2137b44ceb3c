package app.topics

/**
 * One topic of a topics response, with the taxonomy and model versions it was assigned under.
 */
class TopicInfo(val taxonomyVersion: Long, val modelVersion: Long, val topicId: Int)
