package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.storage.AsyncStorage
import kotlinx.coroutines.suspendCancellableCoroutine

private suspend fun fetchIconUrl(
    storageClient: AsyncStorage,
    resolvedPath: String
): Pair<String, String?> {
    // Suspends until the storage callback resumes it; the callback never supplies null.
    val resolvedUri = suspendCancellableCoroutine<String?> { continuation ->
        storageClient.getDownloadUrl(resolvedPath, ConfigRepositoryStorageUrlResumer(continuation))
    }
    return resolvedPath to resolvedUri
}
