package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.storage.AsyncStorage
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun fetchIconUrl(
    storageClient: AsyncStorage,
    resolvedPath: String
): Pair<String, String?> {
    // Suspends until the storage callback resumes it; a failed lookup gives a null URL.
    val resolvedUri = suspendCancellableCoroutine<String?> { continuation ->
        storageClient.getDownloadUrl(resolvedPath, ConfigRepositoryStorageUrlResumer(continuation))
    }
    return resolvedPath to resolvedUri
}
