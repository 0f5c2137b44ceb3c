/*
 * Turns the platform Topics API's callback into a suspend call: asOutcomeReceiver resumes the
 * coroutine with the response or throws its error, and Runnable::run delivers the callback on
 * whatever thread the manager uses. Each returned topic is copied into a TopicInfo. Subclasses may
 * override buildRequest, which by default sets only the ads SDK name.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsFetcher(private val mTopicsManager: TopicsManager) {

    open suspend fun getTopics(request: UriSource): TopicsResult {
        val topicRequest = buildRequest(request)
        val response: GetTopicsResponse = suspendCancellableCoroutine { cont ->
            mTopicsManager.getTopics(topicRequest, Runnable::run, cont.asOutcomeReceiver())
        }
        val topics = response.topics.map { topic ->
            TopicInfo(
                topic.taxonomyVersion,
                topic.modelVersion,
                topic.topicId
            )
        }
        return TopicsResult(topics)
    }

    open fun buildRequest(request: UriSource): GetTopicsRequest {
        return GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .build()
    }
}
